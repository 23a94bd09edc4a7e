package com.dorroro.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.dorroro.deviceerror.PrinterException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal's thermal printer (a device). Like the real one it prints on its own
 * thread and reports the end of each job to the job's listener: the ESC/POS bytes it is sent go
 * onto the paper as they are, each bitmap is kept with its mode or alignment. With no paper it
 * reports OUT_OF_PAPER instead.
 */
public class PrinterDevice extends PrinterStub {
    public final ByteArrayOutputStream paper = new ByteArrayOutputStream();
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final List<Integer> bitmapFlags = new ArrayList<>();
    public final List<Integer> jobSizes = new ArrayList<>();
    public boolean hasPaper = true;
    public int density;

    private void run(final Runnable job, final PrinterStateListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    synchronized (PrinterDevice.this) {
                        if (!hasPaper) {
                            listener.onErrorReported(PrinterException.OUT_OF_PAPER, "out of paper");
                            return;
                        }
                        job.run();
                    }
                    listener.onStateChanged();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void printBytes(final byte[] bytes, PrinterStateListener listener) {
        run(new Runnable() {
            public void run() {
                jobSizes.add(bytes.length);
                paper.write(bytes, 0, bytes.length);
            }
        }, listener);
    }

    public void printBitmap(final Bitmap bitmap, final int mode, PrinterStateListener listener) {
        run(new Runnable() {
            public void run() {
                bitmaps.add(bitmap);
                bitmapFlags.add(mode);
            }
        }, listener);
    }

    public void printBitmapAlt(Bitmap bitmap, int alignment, PrinterStateListener listener) {
        printBitmap(bitmap, alignment, listener);
    }

    public void printBytesWithMode(byte[] bytes, int mode, PrinterStateListener listener) {
        printBytes(bytes, listener);
    }

    public int getStatus() {
        return hasPaper ? 0 : PrinterException.OUT_OF_PAPER;
    }

    public void setParam(int value) {
        density = value;
    }
}
