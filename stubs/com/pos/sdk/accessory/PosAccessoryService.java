package com.pos.sdk.accessory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the terminal's accessory service "com.pos.service.accessory" (a device): its
 * versions (by the managers' VERSION_TYPE_* numbers), the beeper and the LEDs, which keep what they
 * were told, and the clock. Published by PosServiceManager.
 */
public class PosAccessoryService {
    private static final PosAccessoryService DEFAULT = new PosAccessoryService();

    /** The beeps sounded, as "frequency Hz duration ms". */
    public final List<String> beeps = new ArrayList<>();
    /** The LEDs lit (LED_* bits) and the flashing ones, as "led on/off ms". */
    public int ledsOn;
    public final List<String> flashing = new ArrayList<>();
    /** The terminal SDK's release (release, then build date). */
    public String sdkVersion = "2.1.26_20170608";
    private long clockOffset;

    public static PosAccessoryService getDefault() {
        return DEFAULT;
    }

    public String getVersion(int type) {
        switch (type) {
            case 1: return getSpVersion();
            case 2: return "MP-1.0.3";
            case 3: return getApVersion();
            case 4: return "HW-V2";
            case 5: return getSdkVersion();
            case 6: return "PSN0001";
            case 7: return "SN20170608001";
            case 8: return "FW-1.4.2";
            case 9: return "KN-3.10";
            default: return null;
        }
    }

    public String getSpVersion() { return "SP-1.2.0"; }
    public String getApVersion() { return "AP-1.1.6"; }
    public String getSdkVersion() { return sdkVersion; }

    public synchronized void setBeep(boolean enable, int frequency, int duration) {
        if (enable) {
            beeps.add(frequency + "Hz " + duration + "ms");
        }
    }

    public synchronized void setLed(int led, boolean on) {
        ledsOn = on ? ledsOn | led : ledsOn & ~led;
    }

    public synchronized void setLedFlash(int led, int onTime, int offTime) {
        flashing.add(led + " " + onTime + "/" + offTime + "ms");
    }

    /** yyyyMMddHHmmss as ASCII digits. */
    public byte[] getDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() + clockOffset)).getBytes();
    }

    public void setDateTime(byte[] dateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            format.setLenient(false);
            Date set = format.parse(new String(dateTime));
            clockOffset = set.getTime() - System.currentTimeMillis();
        } catch (java.text.ParseException ignored) {
            // a malformed or impossible time (2029-02-29) leaves the clock as it was
        }
    }
}
