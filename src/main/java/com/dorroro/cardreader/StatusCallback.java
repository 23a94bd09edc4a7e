/*
 * Base class for a status-only result, used by CommandSender: status 0 calls onEmptyResult, and
 * any other value calls onIntResult with that value.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

public abstract class StatusCallback extends MainThreadTask {

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    public static final int VALUE_THREE = 3;

    public StatusCallback() {
    }

    public StatusCallback(MessageDispatcher messageDispatcher) {
        super(messageDispatcher);
    }

    @Override
    public final int getCode() {
        // Fixed at 0 and final, the same code that ReadResultCallback returns.
        return 0;
    }

    public abstract void onIntResult(int status);

    @Override
    protected final void handleParcel(Parcel parcel) {
        // Only one int is read, and nothing else in the parcel is consumed.
        int status = parcel.readInt();
        if (status == 0) {
            onEmptyResult();
        } else {
            onIntResult(status);
        }
    }

    public abstract void onEmptyResult();
}
