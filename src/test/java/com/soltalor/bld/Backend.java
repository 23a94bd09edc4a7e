package com.soltalor.bld;

import android.content.Context;

import java.io.File;
import java.net.URI;

import backend.BackendServer;

/**
 * Starts the backend stand-in (stubs/backend) at the address R.string.base_url names, for the start
 * path's tests and the start runner; each call starts it anew from its data file, so that each test
 * begins with the file's records (balance, cards, trades) whatever the tests before it changed.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized void start(Context context) throws Exception {
        if (server != null) {
            server.stop();
        } else {
            // Retrofit calls back on the main thread only on Android's VM, as the screens expect: it
            // picks its platform once, under that VM's name; OkHttp and everything else keep the JVM's.
            String vm = System.getProperty("java.vm.name");
            okhttp3.internal.platform.Platform.get();
            System.setProperty("java.vm.name", "Dalvik");
            new retrofit2.Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
        }
        URI url = URI.create(context.getString(R.string.base_url));
        server = new BackendServer(new File("stubs/backend/data.json")).start(url.getPort(), url.getPath());
        // BBAddressService's srbuser/* calls name their own host: the JVM's proxy setting sends them here.
        System.setProperty("http.proxyHost", url.getHost());
        System.setProperty("http.proxyPort", String.valueOf(url.getPort()));
    }
}
