/*
 * The single route by which results reach the registered IntentCallback. Each notifyResult call
 * checks that a listener is set and that the type is between 0 and 11. It then starts a new thread
 * that casts the two values to suit the type and calls the matching callback method. Types 0, 1
 * and 8 call DeviceUtil.endTransaction before the callback. Each call runs on its own thread, so
 * nothing orders the callbacks of consecutive calls.
 */
package com.dorroro.pboc;

import android.content.Intent;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.callback.IntentCallback;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.log.Logger2;

import java.util.List;

public class ResultNotifier {
    /**
     * Codes 0 to 11. notifyResult rejects anything outside this range.
     */
    public static final int TYPE_INTENT = 0;
    public static final int TYPE_INTENT_RESULT = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_LIST = 3;
    public static final int TYPE_STRING_PAIR = 4;
    public static final int TYPE_CARD_INTENT = 5;
    public static final int TYPE_FLAG_CODE = 6;
    public static final int TYPE_INTENT_CODE = 7;
    public static final int TYPE_RESULT_CODE = 8;
    public static final int TYPE_DONE = 9;
    public static final int TYPE_RESULT_A = 10;
    public static final int TYPE_RESULT_B = 11;

    private static ResultNotifier instance;

    /**
     * Null until setListener runs. While it is null, notifyResult logs and drops every result.
     */
    IntentCallback listener = null;

    public static ResultNotifier getInstance() {
        if (instance == null)
            instance = new ResultNotifier();
        return instance;
    }

    public void notifyResult(final int type) {
        notifyResult(type, null, null);
    }

    /**
     * valueB is passed as null.
     */
    public void notifyResult(final int type, final Object valueA) {
        notifyResult(type, valueA, null);
    }

    public void notifyResult(final int type, final Object valueA, final Object valueB) {
        Logger2.info(this.getClass(),"notifyResult:type = " + type);
        if(listener == null){
            Logger2.logExceptionOf(this.getClass(), new Exception("notifyResult 回调监听为空，报错"));
            return;
        }
        // For example, type 12 or -1 is logged as an exception and dropped, and no thread starts.
        if (type > TYPE_RESULT_B || type < TYPE_INTENT) {
            Logger2.logExceptionOf(this.getClass(), new Exception("notifyResult type错误，报错"));
            return;
        }
        // The listener field is read when the thread runs, not when notifyResult is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (type) {
                        case TYPE_INTENT:
                            DeviceUtil.endTransaction();
                            listener.onIntent((Intent) valueA);
                            break;
                        case TYPE_INTENT_RESULT:
                            DeviceUtil.endTransaction();
                            // valueA is unboxed to int, so it must be a non-null Integer.
                            // Otherwise the cast throws inside the worker thread.
                            listener.onActivityResult((int)valueA, (Intent) valueB);
                            break;
                        case TYPE_COMPLETE:
                            listener.onStart();
                            break;
                        case TYPE_LIST:
                            listener.onList((List) valueA);
                            break;
                        case TYPE_STRING_PAIR:
                            listener.onPair((String) valueA, (String) valueB);
                            break;
                        case TYPE_CARD_INTENT:
                            listener.onNewIntent((Intent) valueA);
                            break;
                        case TYPE_FLAG_CODE:
                            // Needs a Boolean in valueA and an Integer in valueB.
                            listener.onState((boolean) valueA, (int) valueB);
                            break;
                        case TYPE_INTENT_CODE:
                            listener.onLaunch((Intent) valueA);
                            break;
                        case TYPE_RESULT_CODE:
                            DeviceUtil.endTransaction();
                            listener.onResultIntent((int) valueA, (Intent) valueB);
                            break;
                        case TYPE_DONE:
                            listener.onStop();
                            break;
                        case TYPE_RESULT_A:
                            listener.onDismiss((Intent) valueA);
                            break;
                        case TYPE_RESULT_B:
                            listener.onCancel((Intent) valueA);
                            break;
                    }
                } catch (RemoteException remoteException) {
                    // A RemoteException from the callback is only printed. The result is not sent
                    // again.
                    ThrowableExtension.printStackTrace(remoteException);
                }
            }
        }).start();
    }

    /**
     * Replaces any earlier listener. Threads that have not yet run use the new one.
     */
    public void setListener(IntentCallback listener) {
        this.listener = listener;
    }
}
