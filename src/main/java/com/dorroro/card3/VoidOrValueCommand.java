/*
 * Main-thread task base for commands whose reply is a single status int: 0 goes to onEmptyResult
 * and any other value to onIntResult. Unlike DataResultCommand, handleParcel is not final, so a
 * subclass may replace this dispatch.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.task.MainThreadTask;
import com.dorroro.bridge.MessageDispatcher;

/**
 * 无返回值或者返回int值的命令抽象类
 */
public abstract class VoidOrValueCommand extends MainThreadTask {

    protected abstract void onEmptyResult();

    protected abstract void onIntResult(int result);

    @Override
    protected void handleParcel(Parcel p) {
        // Detaches from MasterController before either hook runs.
        MasterController.getInstance().unregisterObserver(this);
        int result = p.readInt();
        // Nothing is read after the status, so a non-zero code is the whole result.
        if (result == 0) {
            onEmptyResult();
        } else {
            onIntResult(result);
        }
    }

    public VoidOrValueCommand() {
    }

    public VoidOrValueCommand(MessageDispatcher taskResultProcessor) {
        super(taskResultProcessor);
    }

}
