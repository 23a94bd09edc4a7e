/*
 * Sends a byte payload tagged with a card name to MasterController, either synchronously with a
 * reply parcel or asynchronously through a ResponseHandler. Each request parcel holds the card
 * name encoded by CharsetDetector.encodeGbk, followed by the payload. The async path allows one
 * pending request per instance. The handler's id is kept in callbackId and stays in
 * ObserverRegistry until cancel removes it. The handler triggers that removal when its reply
 * arrives, and startAsync triggers it when the transaction throws.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.binder.ObserverRegistry;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.CharsetDetector;

public abstract class AbstractCommand implements CommandSender {

    /**
     * Transaction code that startAsync passes to transact3; syncCode is the one execute passes to
     * transact5.
     */
    private int asyncCode = 0;
    private int syncCode = 0;

    private String cardName = null;

    /**
     * Registry id of the latest async handler; startAsync treats a live entry under this id as a
     * pending request.
     */
    private int callbackId = 0;

    protected AbstractCommand(int asyncCode, int syncCode, String cardName) {
        this.asyncCode = asyncCode;
        this.syncCode = syncCode;
        this.cardName = cardName;
    }

    public synchronized int execute(final byte[] bytes, final ByteArray out)
            throws TokenException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        data.writeByteArray(CharsetDetector.encodeGbk(cardName));
        data.writeByteArray(bytes);

        int returnCode;
        try {
            // The reply is read as an int result and then a byte array, and out receives that
            // array whatever the result is.
            MasterController.getInstance().transact5(syncCode, data, reply);
            returnCode = reply.readInt();
            out.setData(reply.createByteArray());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return returnCode;
    }

    public synchronized void startAsync(final byte[] bytes, final ResponseHandler handler) throws TokenException {
        if (handler == null) {
            return;
        }
        // a previous request is still pending
        if (ObserverRegistry.get(callbackId) != null) {
            return;
        }
        // The new id replaces the old one, so cancel afterwards only removes this handler.
        callbackId = ObserverRegistry.register(handler);
        final Parcel data = Parcel.obtain();
        data.writeByteArray(CharsetDetector.encodeGbk(cardName));
        data.writeByteArray(bytes);

        handler.setOwner(this);
        handler.setExpectedName(cardName);
        MasterController.getInstance().registerObserver(handler);
        try {
            MasterController.getInstance().transact3(asyncCode, data, handler);
        } catch (TokenException e) {
            // Removing the registration before rethrowing keeps a failed send from blocking every
            // later startAsync call.
            cancel();
            throw e;
        } finally {
            data.recycle();

        }
    }

    @Override
    public void send(final byte[] bytes, Callback2 commit) throws TokenException {
        startAsync(bytes, (ResponseHandler) commit);
    }

    protected synchronized void cancel() {
        MainThreadTask task = ObserverRegistry.remove(callbackId);
        if (task == null) {
            return;
        }
        MasterController.getInstance().unregisterObserver(task);

    }

}
