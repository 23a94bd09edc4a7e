/*
 * Turns an Android Bitmap into a list of byte arrays for printing on a 384-dot (48-byte) line.
 * Each public method copies the bitmap to a mutable RGB_565 bitmap and pads it to multiples of 8.
 * splitIntoPieces then scales it, thresholds each pixel to pure black or white, and cuts it into
 * full-width horizontal strips. Each strip is packed eight dots per byte behind a short header and
 * becomes one list element, with the top strip first. The static outputStream is shared by all
 * three encoders and is replaced for every strip.
 */
package com.dorroro.config2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.printer2.PrintMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RasterEncoder {
    /**
     * -16777216 is 0xFF000000, which is opaque black. A bit is set only for a pixel exactly equal
     * to this value.
     */
    private static int blackColor;
    private static ByteArrayOutputStream outputStream;
    /**
     * Pixel budget: an image whose width times height is at most 2000 stays one piece, and this
     * figure also sets the strip height outside the centered modes.
     */
    private static int maxPixels = 2000;
    /**
     * Full line width in dots. Wider images are scaled down to it; narrower ones are left as they
     * are.
     */
    private static int maxWidth = 384;
    /**
     * -1 is 0xFFFFFFFF, which is opaque white; it is used for padding and for light pixels.
     */
    private static int whiteColor = -1;

    static {
        blackColor = -16777216;
    }

    /**
     * Rounds both sides up to the next multiple of 8 so columns and rows divide into whole bytes;
     * for example, 100x50 becomes 104x56, with the new right and bottom edges white. When both
     * sides are already multiples of 8, it returns the same object instead of a copy.
     */
    private static Bitmap padToEight(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width % 8 == 0 && height % 8 == 0) {
            return bitmap;
        }
        int paddedWidth = width % 8 != 0 ? (8 - (width % 8)) + width : width;
        int paddedHeight = height % 8 != 0 ? (8 - (height % 8)) + height : height;
        Bitmap padded = Bitmap.createBitmap(paddedWidth, paddedHeight, Bitmap.Config.RGB_565);
        int x = 0;
        while (x < paddedWidth) {
            int y = 0;
            while (y < paddedHeight) {
                padded.setPixel(x, y, x < width && y < height ? bitmap.getPixel(x, y) : whiteColor);
                y++;
            }
            x++;
        }
        return padded;
    }

    /**
     * Scales first and then thresholds in place. Passing 0 for both sizes selects scaleToMaxWidth;
     * any other pair goes to scaleTo.
     */
    private static Bitmap binarize(Bitmap bitmap, int destWidth, int destHeight) {
        Bitmap scaled;
        if (destWidth == 0 && destHeight == 0) {
            scaled = scaleToMaxWidth(bitmap);
        } else {
            scaled = scaleTo(bitmap, destWidth, destHeight);
        }
        int width = scaled.getWidth();
        int x = 0;
        while (x < width) {
            int height = scaled.getHeight();
            int y = 0;
            while (y < height) {
                int pixel = scaled.getPixel(x, y);
                // Only the lowest byte of the ARGB int, the blue channel, is tested. Pure blue
                // 0xFF0000FF (blue 255) becomes white, and pure red 0xFFFF0000 (blue 0) becomes
                // black.
                scaled.setPixel(x, y, (pixel & 255) >= 128 ? whiteColor : blackColor);
                y++;
            }
            x++;
        }
        return scaled;
    }

    /**
     * Emits one GS * command per strip in column-major order. Each column, from left to right, is
     * read top to bottom and packed most significant bit first, so a W by H strip gives W*H/8 data
     * bytes after the four-byte header. In the two centered modes, zero-filled columns shift the
     * strip to the middle of the line.
     */
    public static ArrayList toRasterPieces(Bitmap bitmap, int mode) {
        // copy() returns a new mutable bitmap, so the later setPixel calls never touch the
        // caller's bitmap.
        Bitmap[] pieces = splitIntoPieces(padToEight(bitmap.copy(Bitmap.Config.RGB_565, true)), mode, 0, 0);
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < pieces.length; index++) {
            boolean oddWidth;
            outputStream = new ByteArrayOutputStream();
            int width = pieces[index].getWidth();
            int height = pieces[index].getHeight();
            // Sizes are counted in 8-dot bytes, and pieces are already padded, so nothing is
            // truncated. Masking with 255 when writing restores the unsigned value of the byte
            // casts.
            int widthBytes = (byte) (width / 8);
            byte heightBytes = (byte) (height / 8);
            // An odd byte width cannot be split into equal halves, so centered output rounds the
            // declared width up and appends half a byte-column of zeros at the end.
            if (widthBytes % 2 != 0) {
                oddWidth = true;
            } else {
                oddWidth = false;
            }
            // GS * bit image header
            outputStream.write(29);
            outputStream.write(42);
            // centered modes place the image in the middle of a 48-byte (384-dot) line
            if (mode == PrintMode.CENTERED || mode == PrintMode.CENTERED_WIDE) {
                if (oddWidth) {
                    outputStream.write(((widthBytes + 1) / 2 + 24) & 255);
                } else {
                    outputStream.write((widthBytes / 2 + 24) & 255);
                }
            } else {
                outputStream.write(widthBytes & 255);
            }
            outputStream.write(heightBytes & 255);
            if (mode == PrintMode.CENTERED || mode == PrintMode.CENTERED_WIDE) {
                // The leading zeros fill (48 - widthBytes)/2 byte-columns, and each byte-column is
                // 8 dot-columns of heightBytes bytes. For a 200x80 strip: widthBytes is 25 and
                // heightBytes is 10, the declared width is 13+24 = 37, and the output is 920
                // leading bytes (92 columns), 200 data columns and 40 tail bytes (4 columns), for
                // 296 = 37*8 columns.
                int padLength = (heightBytes * 4) * (48 - widthBytes);
                try {
                    System.out.println("templen :" + padLength);
                    outputStream.write(new byte[padLength]);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            int x = 0;
            while (x < width) {
                int value = 0;
                // bit walks 128, 64, ..., 1. Halving 1 gives 0.5, which the int cast turns into 0;
                // that flushes the byte and restarts the walk at 128.
                int bit = 128;
                for (int y = 0; y < height; y++) {
                    int pixel = pieces[index].getPixel(x, y);
                    // An exact comparison works because binarize and padToEight leave only
                    // blackColor or whiteColor.
                    if (pixel == blackColor) {
                        value += bit;
                    }
                    bit = (int) (((float) bit) / 2.0f);
                    if (bit == 0) {
                        outputStream.write(value & 255);
                        bit = 128;
                        value = 0;
                    }
                }
                x++;
            }
            if ((mode == PrintMode.CENTERED || mode == PrintMode.CENTERED_WIDE) && oddWidth) {
                int tailLength = heightBytes * 4;
                try {
                    System.out.println("templen :" + tailLength);
                    outputStream.write(new byte[tailLength]);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // toByteArray takes the bytes before close, and closing a ByteArrayOutputStream has no
            // effect.
            arrayList.add(outputStream.toByteArray());
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return arrayList;
    }

    /**
     * Uses the same column-major GS * layout, but stretches the image to destWidth by destHeight
     * (or fits it to 384 dots when both are 0). Strips are sized like the centered modes through
     * mode -1, and a left margin is added instead of centering.
     */
    public static ArrayList toRasterPiecesScaled(Bitmap bitmap, int leftMargin, int destWidth, int destHeight) {
        Bitmap[] pieces = splitIntoPieces(padToEight(bitmap.copy(Bitmap.Config.RGB_565, true)), -1, destWidth, destHeight);
        ArrayList arrayList = new ArrayList();
        int index = 0;
        while (index < pieces.length) {
            outputStream = new ByteArrayOutputStream();
            int width = pieces[index].getWidth();
            int height = pieces[index].getHeight();
            byte widthBytes = (byte) (width / 8);
            byte heightBytes = (byte) (height / 8);
            int oddWidth = widthBytes % 2;
            // GS * bit image header
            outputStream.write(29);
            outputStream.write(42);
            // The margin is in dots, truncated to whole bytes, and it widens the declared width.
            // For example, leftMargin 20 gives 2 byte-columns, so a 160x40 strip declares 22 and
            // is preceded by 2*(5*8) = 80 zero bytes, which is 16 empty dot-columns.
            outputStream.write((leftMargin / 8 + widthBytes) & 255);
            outputStream.write(heightBytes & 255);
            try {
                outputStream.write(new byte[((leftMargin / 8) * (heightBytes * 8))]);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            int x = 0;
            while (x < width) {
                int value = 0;
                int bit = 128;
                for (int y = 0; y < height; y++) {
                    int pixel = pieces[index].getPixel(x, y);
                    if (pixel == blackColor) {
                        value += bit;
                    }
                    bit = (int) (((float) bit) / 2.0f);
                    if (bit == 0) {
                        outputStream.write(value & 255);
                        bit = 128;
                        value = 0;
                    }
                }
                x++;
            }
            arrayList.add(outputStream.toByteArray());
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            index++;
        }
        return arrayList;
    }

    /**
     * A row-major variant with no 29, 42 prefix. It writes a line-width byte, then height/8 as a
     * big-endian 16-bit value, then one row of bytes per pixel row, with the leftmost dot in the
     * high bit. When centered is true it passes mode -1, which splitIntoPieces sizes like the
     * centered modes; otherwise it passes -2.
     */
    public static ArrayList toRasterPiecesCompact(Bitmap bitmap, boolean centered) {
        Bitmap[] pieces = splitIntoPieces(padToEight(bitmap.copy(Bitmap.Config.RGB_565, true)), centered ? -1 : -2, 0, 0);
        ArrayList arrayList = new ArrayList();
        int index = 0;
        while (index < pieces.length) {
            int oddWidth;
            outputStream = new ByteArrayOutputStream();
            int width = pieces[index].getWidth();
            int height = pieces[index].getHeight();
            int widthBytes = (byte) (width / 8);
            int heightBytes = height / 8;
            if (widthBytes % 2 != 0) {
                oddWidth = 1;
            } else {
                oddWidth = 0;
            }
            int lineWidth;
            if (centered) {
                lineWidth = ((oddWidth + widthBytes) / 2) + 24;
            } else {
                lineWidth = widthBytes;
            }
            outputStream.write(lineWidth & 255);
            outputStream.write(heightBytes >>> 8);
            outputStream.write(heightBytes & 255);
            for (int y = 0; y < height; y++) {
                if (centered) {
                    try {
                        // Each centered row starts with (384 - width)/16 zero bytes, rounded down,
                        // and an odd width adds one trailing zero so the row matches lineWidth;
                        // for example, width 200 gives 11 + 25 + 1 = 37 = 13 + 24.
                        outputStream.write(new byte[((384 - width) / 16)]);
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                int value = 0;
                int bit = 128;
                for (int x = 0; x < width; x++) {
                    if (pieces[index].getPixel(x, y) == blackColor) {
                        value += bit;
                    }
                    bit = (int) (((float) bit) / 2.0f);
                    if (bit == 0) {
                        outputStream.write(value & 255);
                        bit = 128;
                        value = 0;
                    }
                }
                if (centered && oddWidth != 0) {
                    try {
                        outputStream.write(new byte[1]);
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            arrayList.add(outputStream.toByteArray());
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            index++;
        }
        return arrayList;
    }

    /**
     * Keeps the aspect ratio, so 768x100 is scaled by 0.5 to 384x50. A narrower bitmap comes back
     * as the same object, while a bitmap exactly 384 wide goes through createBitmap with a factor
     * of 1.
     */
    private static Bitmap scaleToMaxWidth(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < maxWidth) {
            return bitmap;
        }
        float f;
        if (width > maxWidth) {
            f = ((float) maxWidth) / ((float) width);
        } else {
            f = 1.0f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(f, f);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Scales each axis separately, so the aspect ratio can change; for example, 200x100 to 100x100
     * uses factors 0.5 and 1.0.
     */
    private static Bitmap scaleTo(Bitmap bitmap, int destWidth, int destHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        System.out.println("destwidth:" + destWidth + ",width:" + width);
        System.out.println("destheight:" + destHeight + ",height:" + height);
        Matrix matrix = new Matrix();
        matrix.postScale(((float) destWidth) / ((float) width), ((float) destHeight) / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private static void saveDebugPng(Bitmap bitmap, int number) {
        File file = new File("/sdcard/testbmp");
        File file2 = new File("/sdcard/testbmp/" + number + ".png");
        if (file2.exists()) {
            file2.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + "/" + number + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Binarizes the image and then either returns one padded piece, when width*height is at most
     * 2000, or cuts full-width strips from the top. The strip height is the budget divided by the
     * width, times 8, so it is always a multiple of 8, and the last strip takes the remainder.
     */
    private static Bitmap[] splitIntoPieces(Bitmap bitmap, int mode, int destWidth, int destHeight) {
        Bitmap binarized = binarize(bitmap, destWidth, destHeight);
        int width = binarized.getWidth();
        int height = binarized.getHeight();
        if (width * height <= maxPixels) {
            return new Bitmap[]{padToEight(binarized)};
        }
        // centered modes use smaller pieces
        int pieceHeight = (mode == PrintMode.CENTERED || mode == PrintMode.CENTERED_WIDE || mode == -1) ? 1000 : maxPixels;
        // At width 384, the non-centered budget gives 2000/384 = 5, so 40 rows per strip, and the
        // centered budget gives 1000/384 = 2, so 16 rows. A 384x100 image outside the centered
        // modes becomes strips of 40, 40 and 20 rows, and the last strip is padded to 24.
        pieceHeight = (pieceHeight / width) * 8;
        System.out.println("piece" + pieceHeight + "height" + height);
        int[] heights = new int[((height % pieceHeight == 0 ? height / pieceHeight : (height / pieceHeight) + 1))];
        int length = heights.length;
        for (int k = 0; k < length; k++) {
            if (k != length - 1) {
                heights[k] = pieceHeight;
            } else {
                int lastHeight;
                if (height % pieceHeight == 0) {
                    lastHeight = pieceHeight;
                } else {
                    lastHeight = height % pieceHeight;
                }
                heights[k] = lastHeight;
            }
        }
        Bitmap[] pieces = new Bitmap[heights.length];
        length = heights.length;
        int offset = 0;
        for (int k = 0; k < length; k++) {
            // Each strip is padded again because a scaled width need not be a multiple of 8; the
            // strips share one width, so they all pad to the same size.
            pieces[k] = padToEight(Bitmap.createBitmap(binarized, 0, offset, width, heights[k]));
            offset += heights[k];
        }
        return pieces;
    }
}
