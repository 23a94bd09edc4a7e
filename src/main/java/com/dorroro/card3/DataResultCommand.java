/*
 * Main-thread task base for commands whose reply is a status int, optionally followed by a byte
 * array. handleParcel is final, so each subclass gets the reply through exactly one of two hooks:
 * the byte payload when the status is 0, or the status code otherwise.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.task.MainThreadTask;
import com.dorroro.bridge.MessageDispatcher;

/**
 * 数据返回命令抽象类
 */
public abstract class DataResultCommand extends MainThreadTask {

    protected abstract void onIntResult(int result);

    protected abstract void onDataResult(byte[] data);

    @Override
    protected final void handleParcel(Parcel p) {
        // Detaches from MasterController before reading the reply, whichever hook then runs.
        MasterController.getInstance().unregisterObserver(this);
        int result = p.readInt();
        // Status 0 means a byte array follows in the parcel; any other value is passed on without
        // reading further.
        if (result == 0) {
            onDataResult(p.createByteArray());
        } else {
            onIntResult(result);
        }
    }

    public DataResultCommand() {
    }

    public DataResultCommand(MessageDispatcher taskResultProcessor) {
        super(taskResultProcessor);
    }
}
