package com.dorroro.barcode;

import com.dorroro.config.StoragePaths;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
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

    /** A 24-bit BMP, rows bottom-up and padded to four bytes. */
    private static void write(BitMatrix m, String fileName) throws IOException {
        int w = m.getWidth(), h = m.getHeight(), row = (w * 3 + 3) & ~3, size = 54 + row * h;
        byte[] b = new byte[size];
        b[0] = 'B'; b[1] = 'M';
        le(b, 2, size); le(b, 10, 54); le(b, 14, 40); le(b, 18, w); le(b, 22, h);
        b[26] = 1; b[28] = 24; le(b, 34, row * h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte v = m.get(x, y) ? 0 : (byte) 0xFF;
                int p = 54 + (h - 1 - y) * row + x * 3;
                b[p] = v; b[p + 1] = v; b[p + 2] = v;
            }
        }
        File file = new File(StoragePaths.SIGN_DIR, fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b);
        }
    }

    private static void le(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }
}
