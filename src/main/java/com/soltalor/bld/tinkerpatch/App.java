package com.soltalor.bld.tinkerpatch;

import android.content.Context;

import com.soltalor.bld.BuildConfig;
import com.soltalor.bld.XdData;
import com.igexin.sdk.PushManager;
import com.raldazo.jnlibs.application.JnApplication;
import com.raldazo.jnlibs.single.JnReqQueue;

/**
 * The real application (SophixStubApplication names it). mInstance is set before anything else, as
 * FlavorConfig reads it in its static initialisers.
 */
public class App extends JnApplication {

    public static App mInstance;

    public static Context getContext() {
        return mInstance;
    }

    public static int getBuildVersion() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public void onCreate() {
        mInstance = this;
        super.onCreate();
        XdData.getInstance().init(this);
        JnReqQueue.getInstance().setCachePath(BuildConfig.APPLICATION_ID + "/volley");
        PushManager.getInstance().initialize(this);
    }
}
