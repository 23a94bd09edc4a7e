/*
 * Sends request code 1025 through MasterController with no request data, passing the
 * StatusCallback set by setListener along with it.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

public class CommandSender {

    public static final int CODE_A = 0;

    public static final int CODE_B = 137;

    public static final int CODE_C = 141;

    public static final int CODE_D = 1;

    private String name;

    private StatusCallback listener;

    public CommandSender(String name) {
        this.name = name;
    }

    public void transmit() throws TokenException {
        Parcel reply = Parcel.obtain();
        try {
            // listener is passed as it is and stays null until setListener is called; a
            // TokenException reaches the caller and the reply is never read.
            MasterController.getInstance().transact4(1025, null, reply, this.listener);
        } finally {
            reply.recycle();
        }
    }

    public void setListener(StatusCallback statusCallback) {
        this.listener = statusCallback;
    }

}
