/*
 * Decodes an uncompressed 1-bit BMP stream into the column-band bytes that
 * ThermalPrinter.printRawBitmap sends. The static open and openFile factories build a parser and
 * run readBitmap at once, so any returned parser has already been parsed. readBitmap checks the
 * headers, copies the bottom-up rows into a top-down buffer padded to whole eight-row bands, and
 * sets pixel polarity from the palette. It then hands that buffer to convertToPrinterBitmap. When
 * a header is rejected or a read fails, imageData stays null, although width and height may
 * already hold header values.
 */
package com.dorroro.cardreader;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

class BmpParser {
    private static final String TAG = "[Printer]";

    /**
     * Read only by readBitmap, which closes it in its finally block once parsing ends.
     */
    private InputStream inputStream;

    private int width;
    private int height;
    private int bitsPerPixel;
    /**
     * Result of convertToPrinterBitmap: for each band of eight rows, one byte per pixel column,
     * with bit 0 holding the band's top row; null until a parse succeeds.
     */
    private byte[] imageData;

    private  BmpParser(InputStream inputStream) {
        this.inputStream = inputStream;

    }


    /**
     * Builds an int from four little-endian bytes, the order BMP headers use: bytes 80 01 00 00
     * give 384. Masking each byte with 0xFF stops sign extension.
     */
    private int readIntLE(byte[] byteArray, int offset){
        return  (byteArray[offset+3] & 0xFF) << 24 |(byteArray[offset + 2] & 0xFF) << 16 |
                (byteArray[offset+1] & 0xFF) << 8 | (byteArray[offset] & 0xFF);
    }

    /**
     * Two-byte form of readIntLE; the result always lies in 0..65535.
     */
    private int readShortLE(byte[] byteArray, int offset){
        return (byteArray[offset+1] & 0xFF) << 8 | (byteArray[offset] & 0xFF);
    }


    /**
     * Returns the image data of this Image object.
     *
     * @return
     *           the image data for this Image
     */
    public byte[] getImageData() {
        // Returns the field itself, not a copy.
        return imageData;
    }




    /**
     * Returns the height of this image in pixels.
     *
     * @return
     *            the image height
     */
    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Reads the 14-byte file header and the 40-byte info header back to back, then the palette
     * straight after them, so it expects that exact layout.
     */
    private void readBitmap() {
        if(inputStream == null){
            Log.e(TAG , "imageInputStream is null");
            return;
        }
        try {
            // read the bitmap file header
            byte[] head = new byte[14];
            inputStream.read(head, 0, 14);
            // Only the two signature bytes are decoded; any other value ends parsing with
            // imageData still null.
            String m = new String(head, 0 , 2, "GBK");
            if (m.equals("BM") == false) {
                Log.e(TAG, "load image not bitmap");
                return; // not a bitmap file
            }

            byte[] info = new byte[40];
            inputStream.read(info, 0, 40);
            // Width sits at info offset 4, height at 8, bit count at 14 and compression at 16. A
            // negative height is rejected by the checks below.
            width = readIntLE(info, 4);
            height = readIntLE(info, 8);
            // Rounds up to whole eight-row bands: a height of 100 gives 104.
            int bufferHeight = (height + 7) / 8 * 8;
            int compress = readIntLE(info, 16);
            if (compress != 0) {
                Log.e(TAG, "load image (compress != 0)");
                return;
            }

            this.bitsPerPixel = readShortLE(info, 14);
            // Together with the next check this accepts exactly one bit per pixel; a count of 0
            // falls to the invalid-header branch.
            if (bitsPerPixel > 1) {
                Log.e(TAG, "load image (bitCount > 1)");
                return;
            }
            if (bitsPerPixel != 1 || width <= 0 || height <= 0) {
                Log.e(TAG, "load image (invalid header)");
                return;
            }
            // Computed in long so that a huge header cannot overflow before the comparison. For
            // example, width 384 and height 100 give 104 × 48 = 4992 bytes.
            long alignedRows = ((long) height + 7) / 8 * 8;
            long rowBytes = ((long) width + 31) / 32 * 4;
            if (alignedRows * rowBytes > Integer.MAX_VALUE) {
                Log.e(TAG, "load image (size too large)");
                return;
            }

            // Rows are padded to a 32-bit boundary: width 384 gives intWidth 12 and widthStep 48.
            // size covers only the real rows, not the padding rows.
            int intWidth = (getWidth() * bitsPerPixel + 31) / 32;
            int widthStep = intWidth * 4;
            int size = getHeight() * widthStep;
            byte tmpBuffer[] = new byte[bufferHeight*widthStep];

            //read color palette
            inputStream.read(tmpBuffer, 0, 8);
            // The two four-byte palette entries were just read into the start of tmpBuffer. When
            // the first byte of entry 0 is not 0xFF, every byte is flipped after the rows are
            // copied in.
            boolean needInvert = false;
            if(tmpBuffer[0]==(byte)0xFF){
                needInvert = false;
            }else{
                needInvert = true;
            }

            // Fills the whole buffer, padding rows included, with the complement of that palette
            // byte. After the optional inversion, padding ends up 0x00 when the palette byte is
            // 0x00 or 0xFF.
            Arrays.fill(tmpBuffer, (byte) ~tmpBuffer[0]);

            byte[] line = new byte[widthStep];
            for (int iRow = 0; iRow < getHeight(); iRow++) {
                //read one line of data; rows are stored bottom-up
                inputStream.read(line, 0, widthStep);
                // Rows arrive bottom-up, so row iRow lands at size − widthStep·(iRow+1). With
                // height 100, the first row read goes to row 99 and the last to row 0, while rows
                // 100..103 stay padding.
                System.arraycopy(line, 0, tmpBuffer, size
                        - widthStep * (iRow + 1), widthStep);
            }
            if(needInvert){
                invertBytes(tmpBuffer);
            }

            // Same length as tmpBuffer. It must start zeroed, because the conversion only ORs bits
            // in.
            imageData = new byte[intWidth*4*bufferHeight];
            convertToPrinterBitmap(imageData, tmpBuffer, height, width);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void invertBytes(byte[] buffer){
        for(int i =0;i<buffer.length;i++){
            // XOR with 0xFFFFFFFF followed by the byte cast flips all eight bits.
            buffer[i] = (byte) (buffer[i]^0xFFFFFFFF);
        }
    }

    /**
     *
     * @param imageData             //target data buffer
     * @param tmpBuffer             //bmp data
     * @param iHeight               // expectedPrinterHeight
     * @param iWidth                // expectedPrinterWidth
     * @return 0
     */
    private int convertToPrinterBitmap(byte[] imageData,byte[] tmpBuffer , int iHeight , int iWidth){
        Log.d(TAG, "imageData len = " + imageData.length);
        Log.d(TAG, "bmpData len = " + tmpBuffer.length);
        Log.d(TAG, "height[" + iHeight + "] width[" + iWidth + "]");

        int offset = 0, bmpOffset = 0;
        int mask = 0;
        // alignedHeight counts eight-row bands and alignedWidth is the padded BMP row length in
        // bytes. rest is the number of real rows in the last band, or 0 when height is a multiple
        // of 8.
        int alignedHeight = (iHeight + 7) / 8;
        int alignedWidth = (iWidth + 31) / 32 * 4;
        int rest = iHeight % 8;
        int restOffset = 8 - rest;

        for (int h = 0; h < alignedHeight; h++) {
            for (int w = 0; w < iWidth; w++) {

                // Starts at the top row of band h, in the byte that holds column w. Each of the
                // eight passes steps down one row and tests bit 7 − w%8, because BMP packs the
                // leftmost pixel into the high bit.
                bmpOffset = h * 8 * alignedWidth + w / 8;
                mask = 1 << 7;
                int shift =0;

                for (int c = 0; c < 8; c++) {
                    if ((tmpBuffer[bmpOffset] & (mask >> (w % 8))) != 0) {
                        // Row c of the band sets bit c, so the top row becomes bit 0. For column 9
                        // the tested mask is 0x80 >> 1 = 0x40, in byte 1 of each row.
                        imageData[offset] |= (1 << (shift));
                    }
                    bmpOffset += (alignedWidth);
                    shift++;
                }
                // Output advances one byte per column, giving bands × width bytes in total, such
                // as 13 × 384 = 4992.
                offset++;
            }
        }

        //clear the unused bits of the last partial band
        for (int w = 0; w < iWidth; w++) {
            if (rest != 0) {
                // Keeps only the low rest bits of the last band. Height 100 gives rest 4 and mask
                // 0xFF >> 4 = 0x0F, which clears the bits for padding rows 100..103 in bytes from
                // 12·width onward.
                imageData[iHeight / 8 * iWidth + w] &= (0xFF >> (restOffset));
            }
        }
        return 0;
    }

    /**
     * Returns a parser even when parsing failed, so callers must cope with null image data; the
     * stream is closed afterwards.
     */
    public static BmpParser open(InputStream inputStream){
        if(!(inputStream instanceof BufferedInputStream)){
            inputStream = new BufferedInputStream(inputStream);
        }
        BmpParser parser = new BmpParser(inputStream);
        parser.readBitmap();
        return parser;
    }

    /**
     * Returns null when nothing exists at path. A path that exists but cannot be opened raises
     * FileNotFoundException from FileInputStream.
     */
    public static BmpParser openFile(String path) throws FileNotFoundException{
        File file =  new File(path);
        if(!file.exists()){
            return null;
        }
        BmpParser parser = new BmpParser(new BufferedInputStream(new FileInputStream(path)));
        parser.readBitmap();
        return parser;
    }
}
