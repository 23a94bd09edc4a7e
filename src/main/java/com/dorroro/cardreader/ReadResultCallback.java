/*
 * Base class for a result that carries a status and text: status 0 goes to onStringResult and any
 * other value goes to onIntResult.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

public abstract class ReadResultCallback extends MainThreadTask {

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    public static final int VALUE_THREE = 3;

    public ReadResultCallback() {
    }

    public ReadResultCallback(MessageDispatcher messageDispatcher) {
        super(messageDispatcher);
    }

    @Override
    public final int getCode() {
        return 0;
    }

    public abstract void onIntResult(int status);

    @Override
    protected final void handleParcel(Parcel parcel) {
        int status = parcel.readInt();
        // The string is read before the status is checked, so it is consumed from the parcel in
        // both cases.
        String text = parcel.readString();
        if (status == 0) {
            onStringResult(text);
        } else {
            onIntResult(status);
        }
    }

    public abstract void onStringResult(String text);
}
