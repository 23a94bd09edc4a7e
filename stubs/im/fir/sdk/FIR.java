// Stand-in for the FIR.im SDK (vendor, not served). Its update server can't be had: a version check
// always fails with "FIR server not available".
package im.fir.sdk;

import android.content.Context;

public class FIR {
    public static void init(Context context) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void checkForUpdateInFIR(String apiToken, VersionCheckCallback callback) {
        callback.onFail(new Exception("FIR server not available"));
    }
}
