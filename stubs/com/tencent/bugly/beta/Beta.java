// Stand-in for the Tencent Bugly upgrade SDK (vendor, not served): there is never an upgrade.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
