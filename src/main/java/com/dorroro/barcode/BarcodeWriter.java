package com.dorroro.barcode;

import com.dorroro.emv.BitmapSaver;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;

/**
 * Draws QR codes and CODE-128 barcodes (zxing) into black-and-white BMP files in the signature
 * folder, for the print content to pick up.
 */
public class BarcodeWriter {
    public static void encodeQr(String text, int size, String fileName) throws IOException {
        try {
            write(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size), fileName);
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    public static void encodeBarcode(String text, int width, int height, String fileName) throws IOException {
        try {
            write(new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, height), fileName);
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** Black and white, as a BMP (BitmapSaver). */
    private static void write(BitMatrix m, String fileName) throws IOException {
        int w = m.getWidth(), h = m.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = m.get(x, y) ? 0x000000 : 0xFFFFFF;
            }
        }
        BitmapSaver.write(w, h, pixels, fileName);
    }
}
