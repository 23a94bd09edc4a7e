/*
 * Singleton client for the identity card device named by cardType, which is set to "SAMV". Most
 * calls build a request parcel that starts with the encoded card type, send it through
 * MasterController under a fixed code and read a status int first from the reply; any data that
 * follows is read only on status 0. The synchronous reads return that status or an IdCardInfo.
 * setListener instead registers one IdCardListener whose result arrives later, and cancelListener
 * and stopListening undo that registration.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.binder.ObserverRegistry;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

public class IdCardReader2 {

    public static final int CODE_A = 0;

    public static final int CODE_B = 161;

    public static final int CODE_C = 162;

    public static final int CODE_D = 139;

    public static final int CODE_E = 2;

    public static final int CODE_F = 3;

    public static final int CODE_G = 4;

    public static final int CODE_H = 5;

    public static final int CODE_I = 6;

    public static final int CODE_J = 7;

    public static final int CODE_K = 11;

    /**
     * 已注册监听器的编号
     */
    private int listenerId = 0;

    /**
     * Compared with the type string in each IdCardListener event, and written by newParcel at the
     * start of its requests.
     */
    String cardType;

    private IdCardReader2() {
        this("SAMV");
    }

    private IdCardReader2(String cardType) {
        this.cardType = cardType;
    }

    private static IdCardReader2 INSTANCE = new IdCardReader2();

    public static IdCardReader2 getInstance() {
        return INSTANCE;
    }

    /**
     * Sends code 1794, and on status 0 the reply bytes go to IdCardInfo.parseData. With photo
     * true, the parsed photo block is sent back under code 1805, and if that reply's status is 0
     * its bytes replace photo. The status is stored whatever its value, so a nonzero status yields
     * an info object with null fields.
     */
    private IdCardInfo readCardInfo(boolean photo) throws TokenException {
        IdCardInfo cardInfo;
        Parcel data = newParcel();
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1794, data, reply);
            int status = reply.readInt();
            cardInfo = new IdCardInfo(this);
            if (status == 0) {
                cardInfo.parseData(reply.createByteArray());
                if (photo) {
                    // The first request is recycled before data is replaced, so the finally block
                    // frees only the second one.
                    data.recycle();
                    data = newParcel();
                    data.writeByteArray(cardInfo.getPhoto());
                    // Rewinds reply before it is reused for the 1805 transaction.
                    reply.setDataPosition(0);
                    MasterController.getInstance().transact5(1805, data, reply);
                    if (reply.readInt() == 0) {
                        cardInfo.photo = reply.createByteArray();
                    }
                }
            }
            cardInfo.setStatus(status);
            return cardInfo;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Removes the listener stored under listenerId from ObserverRegistry and unregisters it from
     * MasterController; returns false when nothing is registered under that key. Called by
     * IdCardListener.handleParcel when a result arrives and by stopListening.
     */
    final synchronized boolean cancelListener() {
        MainThreadTask listener = ObserverRegistry.remove(listenerId);

        if (listener == null) {
            return false;
        }
        MasterController.getInstance().unregisterObserver(listener);
        return true;
    }

    /**
     * Callers write their own data after the card type bytes placed here.
     */
    private Parcel newParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeByteArray(CharsetDetector.encodeGbk(this.cardType));
        return parcel;
    }

    public int readAuthData(ByteArray byteArray) throws TokenException {
        Parcel data = newParcel();
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1800, data, reply);
            int status = reply.readInt();
            if (status == 0) {
                // byteArray is filled only on status 0 and must then be non-null; on any other
                // status it is left unchanged.
                byteArray.setData(reply.createByteArray());
            }
            return status;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Does nothing for null, or while a listener is still registered under listenerId, so a second
     * listener is ignored until the first is cancelled.
     */
    public synchronized void setListener(IdCardListener idCardListener) throws TokenException {
        if (idCardListener == null) {
            return;
        }
        if (ObserverRegistry.get(this.listenerId) == null) {
            synchronized (idCardListener) {
                // A listener still bound to another reader is marked listening, so reusing it is
                // rejected before any registration.
                if (idCardListener.isListening()) {
                    throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
                }
                idCardListener.setReader(this);
                idCardListener.setListening(true);
            }
            // The listener is registered in ObserverRegistry and with MasterController before the
            // 1793 request that carries it is sent.
            this.listenerId = ObserverRegistry.register(idCardListener);
            MasterController.getInstance().registerObserver(idCardListener);
            Parcel data = newParcel();
            try {
                MasterController.getInstance().transact4(1793, data, null, idCardListener);
            } finally {
                data.recycle();
            }
        }
    }

    public boolean checkState(int i, int i2) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(i);
            data.writeInt(i2);
            MasterController.getInstance().transact5(527, data, reply);
            // An empty reply counts as false, as does any nonzero first int.
            if (reply.dataAvail() <= 0 || reply.readInt() != 0) {
                return false;
            }
            return true;
        } catch (TokenException e) {
            e.printStackTrace();
            return false;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int readSamData(ByteArray byteArray) throws TokenException {
        Parcel data = newParcel();
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1801, data, reply);
            int status = reply.readInt();
            if (status == 0) {
                byteArray.setData(reply.createByteArray());
            }
            return status;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public synchronized void stopListening() throws TokenException {
        // The 1803 request is sent only if a listener was actually removed.
        if (cancelListener()) {
            Parcel data = newParcel();
            try {
                MasterController.getInstance().transact6(1803, data);
            } finally {
                data.recycle();
            }
        }
    }

    public int getStatus() throws TokenException {
        Parcel data = newParcel();
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1797, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int readPhoto(ByteArray byteArray) throws TokenException {
        int status;
        Parcel data = newParcel();
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1802, data, reply);
            status = reply.readInt();
            // A null byteArray only skips storing the data, which readPhotoOnly relies on to
            // return just the status.
            if (status == 0 && byteArray != null) {
                byteArray.setData(reply.createByteArray());
            }
            return status;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int getReaderState() throws TokenException {
        Parcel data = newParcel();
        Parcel reply = null;
        try {
            reply = Parcel.obtain();
            MasterController.getInstance().transact5(1798, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public IdCardInfo readCardInfoWithPhoto() throws TokenException {
        return readCardInfo(true);
    }

    public int getVersion() throws TokenException {
        Parcel data = newParcel();
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1799, data, reply);
            return reply.readInt();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public int readPhotoOnly() throws TokenException {
        return readPhoto(null);
    }

    public void resetReader() throws TokenException {
        Parcel data = newParcel();
        try {
            MasterController.getInstance().transact6(1804, data);
        } finally {
            data.recycle();
        }
    }
}
