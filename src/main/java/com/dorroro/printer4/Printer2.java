/*
 * Declares a printer device contract: status query, image and bitmap printing, and setters for
 * speed, heat, pixel format, feed and font. It also has text printing and three MAC-checked print
 * variants that take a MacData with encrypted bytes. Print calls that return PrintResult report
 * their outcome as that enum, and close returns a PrinterStatus.
 */
package com.dorroro.printer4;

import android.graphics.Bitmap;

import com.dorroro.device9.DeviceDescriptor;

import java.util.concurrent.TimeUnit;

public interface Printer2 extends DeviceDescriptor {
    Boolean queryStatus(int timeoutInMilliseconds);
    void printImage(Bitmap image, long timeout, TimeUnit unit);
    /**
     * Takes the format as an int, not the PixelFormat enum that setPixelFormat uses.
     */
    PrintResult printBitmap(int format, Bitmap image, long timeout, TimeUnit unit);
    void reset();
    void setSpeed(int speed);
    void setHeatLevel(int level);
    void setHeatingEnabled(boolean enabled);
    void setPixelFormat(PixelFormat format);
    void setFeedMode(FeedMode mode, int value);
    void setFont(CharSet charSet, Dimension dimension, CharSize charSize);

    PrintResult printText(String text, long timeout, TimeUnit unit);
    PrintResult printWithMac(MacData macData, byte[] encryptedData, long timeout, TimeUnit unit);
    PrintResult printDataWithMacBackup(MacData macData, byte[] encryptedData, long timeout, TimeUnit unit);
    PrintResult printDataWithMacDouble(MacData macData, byte[] encryptedData, long timeout, TimeUnit unit);

    PrinterStatus close();
}
