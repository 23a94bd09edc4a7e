package com.centerm.frame;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

import com.centerm.frame.aidl.INetWorkController;

/**
 * Stand-in for the Centerm terminal's network status panel service (the system frame's service
 * for the action "com.centerm.frame.networkcontroller"), which can't be had here. It keeps the
 * panel's settings as they are set and answers them; restore puts back the defaults.
 */
public class NetworkControllerService extends Service {
    private final Panel panel = new Panel();

    @Override
    public IBinder onBind(Intent intent) {
        return panel;
    }

    static class Panel extends INetWorkController.Stub {
        private int viewColor, clockColor, waterMarkColor, x, y;
        private float waterMarkAlpha;
        private String dateFormat, timeFormat, logo, description;
        private boolean network, signal, clock, date, eth, wifi, coexist;

        Panel() {
            restore();
        }

        public synchronized void restore() {
            viewColor = Color.WHITE;
            clockColor = Color.WHITE;
            waterMarkColor = Color.GRAY;
            waterMarkAlpha = 0.5f;
            x = y = 0;
            dateFormat = "yyyy-MM-dd";
            timeFormat = "HH:mm";
            logo = description = "";
            network = signal = clock = date = eth = wifi = true;
            coexist = false;
        }

        public synchronized void setWaterMarkAlpha(float alpha) { waterMarkAlpha = alpha; }
        public synchronized void setViewColor(int color) { viewColor = color; }
        public synchronized void setLocation(int x, int y) { this.x = x; this.y = y; }
        public synchronized void setDateFormat(String format) { dateFormat = format; }
        public synchronized void setNetworkViewEnable(boolean enable) { network = enable; }
        public synchronized void setDigitalClockColor(int color) { clockColor = color; }
        public synchronized void setWaterMarkLogoContent(String content) { logo = content; }
        public synchronized void setSignalViewEnable(boolean enable) { signal = enable; }
        public synchronized boolean isNetworkViewEnable() { return network; }
        public synchronized int getViewColor() { return viewColor; }
        public synchronized void setWaterMarkColor(int color) { waterMarkColor = color; }
        public synchronized void setWaterMarkDescriptionContent(String content) { description = content; }
        public synchronized void setClockViewEnable(boolean enable) { clock = enable; }
        public synchronized void setTimeFormat(String format) { timeFormat = format; }
        public synchronized void setDateEnable(boolean enable) { date = enable; }
        public synchronized boolean isSignalViewEnable() { return signal; }
        public synchronized void setEthViewEnable(boolean enable) { eth = enable; }
        public synchronized boolean isClockViewEnbale() { return clock; }
        public synchronized void setWifiMobileCoexsit(boolean enable) { coexist = enable; }
        public synchronized boolean isDateEnabel() { return date; }
        public synchronized void setWifiViewEnable(boolean enable) { wifi = enable; }
        public synchronized boolean isEthViewEnable() { return eth; }
        public synchronized boolean canWifiMobileCoexsit() { return coexist; }
        public synchronized boolean isWifiViewEnable() { return wifi; }
        public synchronized int getLocationX() { return x; }
        public synchronized int getLocationY() { return y; }
        public synchronized String getDateFormat() { return dateFormat; }
        /** The water mark shows while it has a logo or a description. */
        public synchronized boolean isWaterMarkOn() { return !logo.isEmpty() || !description.isEmpty(); }
        public synchronized int getWaterMarkColor() { return waterMarkColor; }
        public synchronized float getWaterMarkAlpha() { return waterMarkAlpha; }
        public synchronized String getWaterMarkLogoContent() { return logo; }
        public synchronized String getWaterMarDescriptionContent() { return description; }
        public synchronized String getTimeFormat() { return timeFormat; }
    }
}
