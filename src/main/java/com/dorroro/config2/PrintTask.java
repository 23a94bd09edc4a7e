/*
 * Background job that turns one bitmap into printer byte buffers. It pads the image, lets
 * sendInStrips slice it, encodes each strip in the printer's chosen mode and appends the bytes to
 * results under printer.lock, waking nextResult after each strip.
 */
package com.dorroro.config2;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class PrintTask extends AsyncTask<Void, Void, Void> {
    final BitmapPrinter printer;
    private Bitmap pixels;

    public PrintTask(BitmapPrinter printer, Bitmap image) {
        this.printer = printer;
        // Padding works on this mutable RGB_565 copy, not on the caller's bitmap.
        this.pixels = image.copy(Bitmap.Config.RGB_565, true);
    }

    @Override
    protected Void doInBackground(Void ...v) {
        pixels = printer.padToPaperWidth(pixels);
        pixels = printer.padToByte(pixels);

        printer.sendInStrips(pixels, printer.density, new BitmapSink() {
            @Override
            public void onStrip(Bitmap strip) {
                // Convert to byte array and add to buffers
                int[][] pxm = printer.toPixelMatrix(strip);
                byte[] encoded = printer.bitImageMode ? 
                    printer.encodeBitImage(pxm, printer.density) : 
                    printer.encodeColumns(pxm);
                synchronized (printer.lock) {
                    printer.results.add(encoded);
                }

                printer.notifyWaiters(); // At least one buffered image ready.
            }
        });

        // busy is cleared before the final notify, so a waiting nextResult leaves its loop even if
        // no strip was produced.
        printer.busy = false;
        printer.notifyWaiters(); // E.g. when there is no image to be done.
        return null;
    }
}
