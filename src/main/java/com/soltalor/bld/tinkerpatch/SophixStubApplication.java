/*
 * Sets up hot-fix patching before the real application starts. attachBaseContext installs
 * multidex, then configures the SophixManager singleton and initializes it with the installed
 * version name, a debug flag read from the manifest, full logging and a listener that logs
 * patch-load results. The nested stub names App as the real application class for the SDK.
 */
package com.soltalor.bld.tinkerpatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication{

    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before initSophix so secondary dex files are loadable while the SDK initializes.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // Fallback reported to the SDK when the package lookup throws, since that exception is
        // swallowed.
        String version = "0.0.0";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            //ignore
        }

        SophixManager.getInstance().setContext(this)
                .setAppVersion(version)
                .setSecretMetaData(null, null, null)
                .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {

                        // Only codes 1 and 12 are logged. Code 12 means the patch was preloaded
                        // and needs a restart, and every other code passes silently.
                        if (code == 1) {
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    // Entry point that tells Sophix which real Application class to load
    @Keep
    @SophixEntry(App.class)
    static class RealApplicationStub {

    }
}
