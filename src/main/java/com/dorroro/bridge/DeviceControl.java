/*
 * enable and disable pass 2 and 3 to native a, ignoring its result; class init loads eptand_jni.
 */
package com.dorroro.bridge;

public class DeviceControl {

    public static void enable() {
        a(2);
    }

    private static native boolean a(int command);

    public static void disable() {
        a(3);
    }

    static {
        System.loadLibrary("eptand_jni");
    }
}
