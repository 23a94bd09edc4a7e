package com.dorroro.config2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.dorroro.printer2.PrintMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Turns a bitmap into printer byte buffers. A background task produces one buffer per strip, and
 * callers take them in order through nextResult.
 */
public class BitmapPrinter {
	private static int chunkLimit = 1800; // Bytes to be sent to the printer in one run.
    private static int white = 0xFFFFFFFF,
                black = 0xFF000000,
                paperWidth = 384; // Printable width in dots

    private boolean ready = false;
    volatile boolean busy = false;
    private int alignment = 0;
    int density = PrintMode.DEFAULT_DENSITY;
    boolean bitImageMode = true;

    private Bitmap bitmap;
    /**
     * Filled by PrintTask on a background thread and emptied from the front by nextResult.
     */
    ArrayList results;

    Object lock;

    public BitmapPrinter() {
        init();
    }

    // Split bitmap into several strips that don't exceed the printer's buffer
    // limit.
    final void sendInStrips(Bitmap img, int mode, BitmapSink sink) {

        int w = img.getWidth(), h = img.getHeight();

        // Small enough to be sent in one run.
        if (w * 8 * h <= chunkLimit) {
            sink.onStrip(img);
            return;
        }

        // Evaluated as (chunkLimit / w) * 8. For w = 384 this is 1800 / 384 = 4, times 8, giving
        // 32 rows per strip.
        int stripHeight = (chunkLimit/w * 8);

        // paperStrips: number of strips required to print this image.
        // Divide image height by strip height round up to whole num
        int paperStrips = (int)Math.ceil((double)h/(double)stripHeight);

        for (int s = 0, y = 0; s < paperStrips; s++) {
            // Only the last strip takes the remainder. For h = 100 and stripHeight = 32 there are
            // 4 strips of 32, 32, 32 and 4 rows.
            int stripHeightActual = (s == paperStrips-1 &&
                        h % stripHeight > 0? h % stripHeight:stripHeight);
            // A remainder strip, such as a 4-row one, is padded to a multiple of 8 rows so the
            // encoders emit whole bytes.
            Bitmap strip = padToByte(
                    Bitmap.createBitmap(img, 0, y, w, stripHeightActual));
            y += stripHeightActual;
            sink.onStrip(strip);
        }
    }

    private static ByteArrayOutputStream buffer;

    /**
     * Output is header 1D 2C xl yl, then rows top to bottom packed 8 pixels per byte with the
     * leftmost pixel in the high bit, then trailer 1D 2F 00. The matrix is indexed [x][y].
     */
    byte[] encodeColumns(int[][] img) {
        buffer = new ByteArrayOutputStream();
        int w = img.length, h = img[0].length;

        // Counts are in units of 8 dots and are cut to one byte. For example, 384 wide gives 48.
        byte xl = (byte)(w/8),
             yl = (byte)(h/8);

        buffer.write(0x1D);
        buffer.write(0x2C);
        buffer.write(xl & 0xFF);
        buffer.write(yl & 0xFF);

        for (int y = 0; y < h; y++) {
            // Bits left over at the end of a row are dropped.
            int bitmapByte = 0;
            int bitposition = 128;
            for (int x = 0; x < w; x++) {
                // Only exact opaque black sets a bit. toPixelMatrix yields only this value or
                // white.
                boolean color = img[x][y] == black;
                if (color) bitmapByte += bitposition;  // Set the bit

                bitposition >>= 1; // Next bit
                if (bitposition == 0) {
                    buffer.write(bitmapByte & 0xFF); // Write to buffer
                    bitmapByte = 0;
                    bitposition = 128;
                }
            }
        }

        // 1D 2F
        buffer.write(0x1D);
        buffer.write(0x2F);
        buffer.write(0x00);

        return buffer.toByteArray();
    }

    /**
     * Output is header 1D 2A xl yl, then one column at a time, each packed top to bottom with the
     * highest bit first. Bits left over in a column are dropped, so h should be a multiple of 8.
     */
    final byte[] encodeBitImage(int[][] img, int mode) {
        buffer = new ByteArrayOutputStream();
        int w = img.length, h = img[0].length;

        byte xl = (byte)(w/8),
             yl = (byte)(h/8);

        buffer.write(0x1D);
        buffer.write(0x2A);
        buffer.write(xl & 0xFF);
        buffer.write(yl & 0xFF);

        // Column major order
        for (int x = 0; x < w; x++) {
            int bitmapByte = 0;
            int bitposition = 128;
            for (int y = 0; y < h; y++) {
                int px = img[x][y];
                int colorRGB[] = {(px & 0xFF0000) >> 16,
                        (px & 0xFF00) >> 8,
                        px & 0xFF};
                boolean color = px == black;

                if (color) bitmapByte += bitposition;  // Set the bit

                bitposition >>= 1; // Next bit
                if (bitposition == 0) {
                    buffer.write(bitmapByte & 0xFF); // Write to buffer
                    bitmapByte = 0;
                    bitposition = 128;
                }
            }
        }

        return buffer.toByteArray();
    }

    // bitmap to 2d greyscale pixel-matrix
    int[][] toPixelMatrix(Bitmap img) {
        int[][] pxmatrix = new int[img.getWidth()][img.getHeight()];
        for (int x = 0; x < img.getWidth(); x++)
        for (int y = 0; y < img.getHeight(); y++) {
            int c = img.getPixel(x, y);
            int c1 = (c & 0xFF); // expect channel values to be all equal

            if (c1 >= 0x80) {
                pxmatrix[x][y] = white;
            } else {
                pxmatrix[x][y] = black;
            }
        }
        return pxmatrix;
    }

    /**
     * Returns the image unchanged if it is already at least paper width or if alignment is 0.
     * Alignment 1 centres it and any other value right-aligns it. For example, 200 wide gives
     * offset 92 centred or 184 right-aligned.
     */
    final Bitmap padToPaperWidth(Bitmap img) {
        if (img.getWidth() >= paperWidth) return img;
        if (alignment == 0) return img; // Explicit left spec

        int w = img.getWidth(), h = img.getHeight();
        Bitmap buffered = Bitmap.createBitmap(paperWidth, h, Bitmap.Config.RGB_565);

        Canvas can = new Canvas(buffered);
        // The area outside the drawn image stays white, so it prints blank.
        can.drawColor(white);

        int offset = (alignment == 1? (paperWidth-w)/2 : (paperWidth-w));
        can.drawBitmap(img, offset, 0, null);
        return buffered;
    }

    /*
     * If image dimensions do not allow it to fit into bytes, add padding.
     *
     */
    final Bitmap padToByte(Bitmap img) {
        int w = img.getWidth(), h = img.getHeight();
        int wRem = w % 8;
        int hRem = h % 8;

        // Check.. some images are just... perfect
        if (wRem == 0 && hRem == 0) return img;

        int newWidth = w, newHeight = h;
        if (wRem != 0) newWidth = w + (8 - wRem);
        if (hRem != 0) newHeight = h + (8 - hRem);

        Bitmap buffered = Bitmap.createBitmap(newWidth, newHeight,
                Bitmap.Config.RGB_565);

        Canvas can = new Canvas(buffered);
        can.drawColor(white);
        can.drawBitmap(img, 0, 0, null);
        return buffered;
    }

    /**
     * Widths under 384 are kept, exactly 384 uses factor 1.0, and wider images shrink in
     * proportion. For example, 768x500 becomes 384x250.
     */
    private static Bitmap scaleToPaper(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();

        // Only scale down, never up.
        if (w < paperWidth) {
            return image;  
        }

        float scaleDown = w > paperWidth ? (float) paperWidth / (float) w : 1.0F;

        Matrix m = new Matrix();
        m.postScale(scaleDown, scaleDown);

        return Bitmap.createBitmap(image, 0, 0, w, h, m, true);
    }

    //------------------------------------------------------------------------
    
    private void init() {
        results = new ArrayList<>();

        this.lock = new Object();
    }

    /**
     * Returns after any notifyAll on lock. An interrupt is printed and the thread's interrupt status
     * is restored.
     */
    private void waitForData() {
        synchronized (lock) {
            try {
                this.lock.wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    // Called by async task after having added byte arrays to the list.
    final void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    //------------------------------------------------------------------------
    public void disableBitImageMode() {
        this.bitImageMode = false;
    }

    public void setAlignment(int align) {
        this.alignment = align;
    }

    /**
     * A null image is rejected. Only the scaled bitmap is kept.
     */
    public void setImage(Bitmap image) {
        if (image == null) throw new IllegalArgumentException(
                "Print image should not be null");

        bitmap = scaleToPaper(image);
        ready = true;
    }

    // Do all the needed image processing on a background thread, and make it
    // available for the main thread as soon as the first strip is ready.
    public void print() {
        // Set before the task starts so isReady is true at once and nextResult blocks instead of
        // returning null.
        this.busy = true;
        PrintTask t = new PrintTask(this, this.bitmap);
        t.execute();
    }

    public void setDensity(int mode) {
        density = mode;
    }

    public boolean isReady() {
        // Recomputed on every call: true while the task runs or buffers remain.
        synchronized (lock) {
            ready = busy || !results.isEmpty();
        }
        return ready;
    }

    // Waits in a blocking manner for the result buffers to become available.
    public byte[] nextResult() {
        // Returns null when nothing is running and nothing is buffered. After waking, it checks
        // again, since the task may have ended without adding a strip.
        synchronized (lock) {
            if (!isReady()) {
                return null;
            }

            while (results.isEmpty() && busy && !Thread.currentThread().isInterrupted()) {
                this.waitForData();
            }

            if (!isReady() || results.isEmpty()) {
                return null;
            }

            return (byte[])(results.remove(0));
        }
    }
}
