/*
 * Builds printer commands in one Android Parcel: each print or setting method appends an int
 * opcode and then its arguments in a fixed order, which the receiver relies on. startBuffer, or
 * flushLineSpacing, which also writes the current line spacing as the first int, must run before
 * commands are written. Most writers call checkOpen, which throws CardException when no buffer
 * exists, and releaseBuffer recycles the Parcel. Bitmap methods decode BMP data with BmpParser and
 * pass the column-band bytes to printRawBitmap. The QR code methods first encode to a temporary
 * BMP file, and getStatus queries the controller without touching the buffer.
 */
package com.dorroro.cardreader;

import android.os.Parcel;
import android.os.Process;

import com.dorroro.api2.Alignment;
import com.dorroro.bridge.BarcodeEncoder;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Thermal Printer built in print device
 */
public class ThermalPrinter {

    /**
     * Eagerly created shared object returned by getInstance; appendBufferTo copies into its
     * buffer.
     */
    private static ThermalPrinter instance = new ThermalPrinter();


    /**
     * Values for the mode argument of printBarcode.
     */
    public static final int MODE_C = 0;
    public static final int MODE_A = 1;
    public static final int MODE_B = 2;


    public static final int OPT_240 = 240;
    public static final int OPT_242 = 242;
    public static final int OPT_243 = 243;
    public static final int OPT_245 = 245;

    public static final int OPT_225 = 225;
    public static final int OPT_244 = 244;
    public static final int OPT_251 = 251;
    public static final int OPT_252 = 252;

    public static final int OPT_238 = 238;
    public static final int OPT_246 = 246;
    public static final int OPT_247 = 247;
    public static final int OPT_248 = 248;

    public static final int OPT_230 = 230;
    public static final int OPT_224 = 224;
    public static final int OPT_226 = 226;
    public static final int OPT_227 = 227;
    public static final int OPT_229 = 229;

    /**
     * Command stream being built. Null means no buffer is open, which makes checkOpen throw;
     * releaseBuffer recycles it.
     */
    Parcel buffer = null;
    /**
     * Written only when flushLineSpacing starts a buffer, so setLineSpacing affects the next
     * buffer, not the current one.
     */
    private int lineSpacing = 2;



    private static final int FLAG_OFF = 0;

    private static final int MODE_DEFAULT = 1;
    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_CENTER = 3;
    private static final int ALIGN_RIGHT = 2;

    /**
     * Opcodes written as the first int of a command. FONT_4, FONT_5, FONT_7, MODE_DEFAULT and the
     * literals 2 and 3 in printText and printCodePageText also serve as opcodes.
     */
    private static final int CMD_BARCODE_PRINT = 6;
    private static final int CMD_SPACING = 8;
    private static final int CMD_TAB = 9;
    private static final int CMD_DENSITY = 0x10;
    private static final int CMD_BOLD = 0x11;
    private static final int CMD_CHAR_SPACING = 0x12;
    private static final int CMD_TEXT_ALIGN = 0x13;
    private static final int CMD_BARCODE_ALIGN = 0x14;

    private static final int CMD_CHARSET = 0x15;
    private static final int CMD_UNDERLINE = 0x16;
    private static final int CMD_INVERT = 0x17;
    private static final int CMD_CODEPAGE = 0x18;

    private static final int CMD_EXTRA = 0x19;

    protected ThermalPrinter(){

    }

    public static ThermalPrinter getInstance(){
        return instance;
    }

    private byte[] encodeText(String text){
        // All text goes through this GBK encoder; printCodePageText calls the same encoder
        // directly.
        return CharsetDetector.encodeGbk(text);
    }



    private static final int FONT_4 = 4;
    private static final int FONT_5 = 5;
    private static final int FONT_7 = 7;




    /*
        write invert
     */
    private void writeInvertFlag(int flag) throws CardException {
        checkOpen();
        buffer.writeInt(CMD_INVERT);
        buffer.writeInt(flag);
    }

    protected void flushLineSpacing(){
        // Discards any open buffer, so lineSpacing becomes the first four bytes of the new one;
        // repeatBuffer skips exactly those bytes.
        startBuffer();
        buffer.writeInt(lineSpacing);
    }


    public void setHorizontalSpacing(int des) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_SPACING);
        // Writes axis byte 0, then a sign byte (1 for positive, else 0), then the magnitude: -5
        // gives 0, 0, 5 after the opcode.
        buffer.writeByte((byte) 0x0);
        buffer.writeByte((byte) (des>0?1:0));
        buffer.writeInt(des > 0 ?des:-des);
    }

    /**
     * Print Barcode
     * @param mode           {@link #MODE_A  #MODE_B  #MODE_C}
     * @param temp
     * @param height
     * @param alignment
     * @param text
     * @throws CardException
     */
    public void printBarcode(int mode, int temp, int height, int alignment, String text) throws CardException{
        checkOpen();
        // Arguments follow the opcode in the order mode, temp, height, alignment, then the
        // length-prefixed GBK text.
        buffer.writeInt(CMD_BARCODE_PRINT);
        buffer.writeInt(mode);
        buffer.writeInt(temp);
        buffer.writeInt(height);
        buffer.writeInt(alignment);
        buffer.writeByteArray(encodeText(text));
    }//定义函数：条码打印

    public void printRawBitmap(int align, int width , int height,  byte[] data) throws CardException{
        checkOpen();
        // Returns silently when data is null, as after a failed BmpParser parse, or shorter than
        // width × height / 8. A 384 × 100 image needs 4800 bytes, and BmpParser supplies 4992.
        if(data == null || data.length < (width*height)/8){
            return;
        }
        buffer.writeInt(FONT_7);
        // Written as given; the Alignment-based callers pass a horizontal offset here.
        buffer.writeInt(align);
        buffer.writeInt(width);
        buffer.writeInt(height);
        buffer.writeByteArray(data);
    }


    public void printBarcodeSized( int height, int alignment, String text) throws CardException{
        // Passes -1 for mode and temp; printBarcodeText passes -1 for every numeric argument.
        printBarcode(-1, -1, height, alignment, text);
    }

    public void printQrCode(int alignment, BarcodeEncoder encoder,  int widthPixels)  throws CardException{
        // The process id in the name keeps separate processes from sharing one file. The file is
        // deleted when encoding fails, and the finally block deletes it after printing even if
        // printing throws.
        File tmpFile = new File("/tmp/ept_tmp_qrcode_"+ Process.myPid() + ".dat");
        if(!encoder.encodeToFile(tmpFile.getAbsolutePath(), widthPixels)){
            tmpFile.delete();
            return;
        }
        try {
            printBitmapFile(alignment, tmpFile.getAbsolutePath());
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Print a bitmap
     * @param input           BitmapImage input
     * @throws CardException
     */
    public void printBitmapStream(int align, InputStream input) throws CardException{
        // BmpParser.open closes the stream. A failed parse leaves null image data, which
        // printRawBitmap skips without an error.
        BmpParser parser = BmpParser.open(input);
        printRawBitmap(align ,parser.getWidth(), parser.getHeight(), parser.getImageData() );
    }

    /**
     * Print Text
     * @param align
     * @param text
     * @throws CardException
     */
    public void printTextAt( int align, String text) throws CardException{
        checkOpen();
        buffer.writeInt(FONT_4);
        buffer.writeInt(align);
        buffer.writeByteArray(encodeText(text));
    }

    public void setCharset(CharacterSet characterSet) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_CHARSET);
        // Sends the enum ordinal, so reordering CharacterSet constants changes the byte sent;
        // setCodePage does the same with CodePage.
        buffer.writeByte((byte) characterSet.ordinal());
    }

    public void setCodePage(CodePage codePage) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_CODEPAGE);
        buffer.writeByte((byte)codePage.ordinal());
    }

    public void printAlignedBarcode(Alignment align, int height,int sub_textPosi,  String text) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_BARCODE_ALIGN);

        // LEFT maps to 0, CENTER to 1, and anything else, RIGHT or null, to 2. Here the text comes
        // before height and sub-text position.
        buffer.writeInt(align == Alignment.LEFT ? 0 : align == Alignment.CENTER ? 1 : 2);
        buffer.writeByteArray(encodeText(text));
        buffer.writeInt(height);
        buffer.writeInt(sub_textPosi);
    }

    public void printAlignedQrCode(Alignment align,  BarcodeEncoder encoder, int widthPixels)  throws CardException{
        File tmpFile = new File("/tmp/ept_tmp_qrcode_"+ Process.myPid() + ".dat");
        if(!encoder.encodeToFile(tmpFile.getAbsolutePath(), widthPixels)){
            tmpFile.delete();
            return;
        }
        try {
            printAlignedBitmapFile(align, tmpFile.getAbsolutePath());
        } finally {
            tmpFile.delete();
        }
    }

    public void printAlignedBitmap(Alignment align, InputStream input) throws CardException{
        BmpParser parser = BmpParser.open(input);
        int alignOffset = 0;
        switch(align){
            case LEFT:
                alignOffset = 0;
                break;
            case CENTER:
                // The offset is measured against 384: a 200-pixel-wide image gives 92 when centred
                // and 184 when right-aligned.
                alignOffset = (384-parser.getWidth())/2;
                break;
            case RIGHT:
                alignOffset = 384-parser.getWidth();
                break;

        }
        printRawBitmap(alignOffset, parser.getWidth(), parser.getHeight(), parser.getImageData());
    }

    public void printAlignedText(Alignment align, String text) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_TEXT_ALIGN);
        // Text precedes the alignment code. RIGHT is 2, CENTER is 1, and anything else, null
        // included, is 0.
        buffer.writeByteArray(encodeText(text));
        if(align == Alignment.RIGHT) {
            buffer.writeInt(2);
        }else if(align == Alignment.CENTER) {
            buffer.writeInt(1);
        }else {
            buffer.writeInt(0);
        }
    }

    public void setTextStyle(PrintStyle style) throws CardException{
        checkOpen();
        buffer.writeInt(MODE_DEFAULT);
        // Sends the seven-byte PrintStyle record after opcode MODE_DEFAULT; printStyledText sends
        // the same record followed by the text.
        style.writeTo(buffer);
    }

    public void printStyledText(PrintStyle style,  String text) throws CardException{
        checkOpen();
        buffer.writeInt(FONT_5);
        style.writeTo(buffer);
        buffer.writeByteArray(encodeText(text));
    }

    public void printText(String text) throws CardException{
        checkOpen();
        buffer.writeInt(2);
        buffer.writeByteArray(encodeText(text));
    }

    public void setBold(boolean bold) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_BOLD);
        buffer.writeByte((byte) (bold?1:0));
    }

    protected Parcel startBuffer(){
        // Recycles any previous buffer, so commands written before this call are lost; the new
        // Parcel starts empty.
        releaseBuffer();
        buffer = Parcel.obtain();
        return buffer;
    }





    public void setVerticalSpacing(int des) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_SPACING);
        // Same layout as setHorizontalSpacing but with axis byte 1; zero gives sign byte 0 and
        // magnitude 0.
        buffer.writeByte((byte) 0x1);
        buffer.writeByte((byte) (des <=0?0:1));
        buffer.writeInt(des > 0 ? des : -des);
    }


    public void printBitmapFile( int align, String path ) throws CardException{
        BmpParser parser = null;
        try {
            // A missing file gives null and an unopenable one gives FileNotFoundException, and
            // both become CardException. A file that opens but fails to parse reaches
            // printRawBitmap with null data and prints nothing.
            parser = BmpParser.openFile(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new CardException();
        }
        if (parser == null) {
            throw new CardException();
        }
        printRawBitmap(align, parser.getWidth(), parser.getHeight(), parser.getImageData());
    }

    public void printAlignedBarcodeText( Alignment align, String text ) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_BARCODE_ALIGN);
        buffer.writeInt(align == Alignment.LEFT ? 0 : align == Alignment.CENTER ? 1 : 2);
        buffer.writeByteArray(encodeText(text));
        // Height and sub-text position are both sent as -1.
        buffer.writeInt(-1);
        buffer.writeInt(-1);
    }


    public void printCodePageText(String text) throws CardException{
        checkOpen();
        buffer.writeInt(3);
        buffer.writeByteArray(CharsetDetector.encodeGbk(text));
    }


    protected void appendBufferTo(){
        // Appends this object's commands to the shared object's buffer, skipping an absent or
        // empty buffer.
        if(buffer!=null && buffer.dataSize() > 0) {
            instance.buffer.appendFrom(buffer, 0, buffer.dataSize());
        }
        return;
    }

    public void setDensity(int des) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_DENSITY);
        buffer.writeInt(des);
    }


    ///// Aligned printing
    public void printAlignedBitmapFile( Alignment align, String path ) throws CardException{
        BmpParser parser = null;
        try {
            parser = BmpParser.openFile(path);
            if (parser == null) {
                throw new CardException();
            }
            int imageAlign = 0;
            switch(align){
                case LEFT:
                    imageAlign = 0;
                    break;
                case CENTER:
                    imageAlign = (384-parser.getWidth())/2;
                    break;
                case RIGHT:
                    imageAlign = 384-parser.getWidth();
                    break;

            }
            printRawBitmap(imageAlign, parser.getWidth(), parser.getHeight(), parser.getImageData());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new CardException();
        }

    }

    public void printDoubleWidthText(String text) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_TEXT_ALIGN);
        buffer.writeByteArray(encodeText(text));
        // Writes exactly what printAlignedText writes for Alignment.CENTER.
        buffer.writeInt(1);
    }

    protected void releaseBuffer(){
        if(buffer!=null){
            buffer.recycle();
        }
        buffer = null;
    }

    public void setCharSpacing(int des){
        // Writes without checkOpen, so a buffer must already be started; enableUnderline and
        // disableUnderline have the same precondition.
        buffer.writeInt(CMD_CHAR_SPACING);
        buffer.writeInt(des);
    }

    public void printBarcodeText(String text) throws CardException{
        printBarcode(-1, -1, -1,  -1, text);
    }


    /**
     * Expects a buffer begun by flushLineSpacing, since the first four bytes are left out of the
     * copy; time of zero or less does nothing.
     */
    public void repeatBuffer(final int time){
        if(time<=0){
            return;
        }
        Parcel temp = Parcel.obtain();
        try {
            // copy everything after the leading line spacing value
            temp.appendFrom(buffer, 4, buffer.dataSize() - 4);
            // Appends the snapshot time times, so with time 2 a buffer [spacing, A] becomes
            // [spacing, A, A, A]. Because the snapshot is taken first, copies already appended are
            // not copied again.
            for (int i = 0; i < time; i++) {
                buffer.appendFrom(temp, 0, temp.dataSize());
            }
        }finally {
            temp.recycle();
        }

    }

    public void beep() throws CardException{
        // Sends the BEL control character as plain text; backspace sends \b the same way.
        printText("\007");
    }


    public void setFeedCount(int count) throws CardException{
        checkOpen();
        buffer.writeInt(CMD_TAB);
        // count is cast to a byte, so values above 255 wrap.
        buffer.writeByte((byte) count);
    }

    public void backspace() throws CardException{
        printText("\b");
    }

    public void setLineSpacing(int height){
        lineSpacing = height;
    }

    public void cancelInvert()  throws CardException{
        checkOpen();
        writeInvertFlag(0);
    }

    public void invert()  throws CardException{
        checkOpen();
        // Writes CMD_INVERT with flag 1; cancelInvert writes flag 0.
        writeInvertFlag(1);
    }

    public int getStatus() throws TokenException{
        Parcel p = Parcel.obtain();
        int status = 0;
        try {
            // Uses its own Parcel, separate from the command buffer. It returns the first int of
            // the reply, and the finally block recycles the Parcel even when the call throws.
            MasterController.getInstance().transact5(258, null, p);
            status = p.readInt();
        }finally{
            p.recycle();
        }
        return status;
    }

    public void enableUnderline(){
        buffer.writeInt(CMD_UNDERLINE);
        buffer.writeByte((byte) 1);
    }

    public void disableUnderline(){
        buffer.writeInt(CMD_UNDERLINE);
        buffer.writeByte((byte) 0);
    }

    protected void checkOpen() throws CardException {
        // Makes a missing buffer surface as CardException in the methods that call this before
        // writing.
        if(buffer == null){
            throw new CardException();
        }
    }
}
