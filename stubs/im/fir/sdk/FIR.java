// Stand-in for the FIR.im SDK (vendor, not served). Its update server can't be had: a version check
// answers, on the main thread, the release record kept in a file here (release.json beside this one,
// or the file the system property fir.release names): the latest build's versionShort, build,
// changelog and installUrl. Without the file the check fails.
package im.fir.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FIR {
    public static void init(Context context) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void checkForUpdateInFIR(String apiToken, final VersionCheckCallback callback) {
        final File release = new File(System.getProperty("fir.release", "stubs/im/fir/sdk/release.json"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String record;
                try {
                    record = new String(Files.readAllBytes(release.toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    callback.onFail(new Exception("FIR server not available: no release record " + release));
                    return;
                }
                callback.onSuccess(record);
            }
        });
    }
}
