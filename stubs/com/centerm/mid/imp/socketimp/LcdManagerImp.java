package com.centerm.mid.imp.socketimp;

import android.content.Context;

import com.dorroro.api.Connectable;

/**
 * Stand-in for the Centerm MID customer LCD (a device): one per process; it only records whether
 * it is connected.
 */
public class LcdManagerImp implements Connectable {

    private static LcdManagerImp instance;
    public boolean connected;

    public static synchronized LcdManagerImp getInstance(Context context) {
        if (instance == null) {
            instance = new LcdManagerImp();
        }
        return instance;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
