package com.dorroro.emv;

import android.graphics.Bitmap;

import com.dorroro.config.StoragePaths;
import com.dorroro.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap (or a barcode's pixels) as a 24-bit BMP in the signature folder, where the printer
 * takes its images from.
 */
public class BitmapSaver {
    public void save(Bitmap bitmap, String fileName) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            write(w, h, pixels, fileName);
        } catch (IOException e) {
            // the print job goes on; the printer finds no image under this name
            Logger2.logExceptionOf(BitmapSaver.class, e);
        }
    }

    /** pixels (RGB, row by row from the top) as a 24-bit BMP, rows bottom-up and padded to four bytes. */
    public static void write(int w, int h, int[] pixels, String fileName) throws IOException {
        int row = (w * 3 + 3) & ~3, size = 54 + row * h;
        byte[] b = new byte[size];
        b[0] = 'B';
        b[1] = 'M';
        le(b, 2, size);
        le(b, 10, 54);
        le(b, 14, 40);
        le(b, 18, w);
        le(b, 22, h);
        b[26] = 1;
        b[28] = 24;
        le(b, 34, row * h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                int p = 54 + (h - 1 - y) * row + x * 3;
                b[p] = (byte) c;
                b[p + 1] = (byte) (c >> 8);
                b[p + 2] = (byte) (c >> 16);
            }
        }
        File file = new File(StoragePaths.SIGN_DIR, fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b);
        }
    }

    private static void le(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }
}
