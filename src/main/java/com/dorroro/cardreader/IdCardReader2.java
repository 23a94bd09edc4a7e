package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.binder.ObserverRegistry;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

/**
 * Singleton bound to card type "SAMV". Most requests start with that name, GBK-encoded by
 * newParcel.
 */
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

    String cardType;

    private IdCardReader2() {
        this("SAMV");
    }

    private IdCardReader2(String str) {
        this.cardType = str;
    }

    private static IdCardReader2 INSTANCE = new IdCardReader2();

    public static IdCardReader2 getInstance() {
        return INSTANCE;
    }

    /**
     * Sends 1794. The reply begins with a status, and the data follows only when it is 0. The
     * photo step runs only on success.
     */
    private IdCardInfo readCardInfo(boolean photo) throws TokenException {
        IdCardInfo cardInfo;
        Parcel obtain = newParcel();
        Parcel obtain2 = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1794, obtain, obtain2);
            int readInt = obtain2.readInt();
            cardInfo = new IdCardInfo(this);
            if (readInt == 0) {
                cardInfo.parseData(obtain2.createByteArray());
                if (photo) {
                    // The first request parcel is recycled before being replaced, so finally
                    // recycles only the new one.
                    obtain.recycle();
                    obtain = newParcel();
                    obtain.writeByteArray(cardInfo.getPhoto());
                    // Rewinds the reply parcel so the second transaction reuses it from the start.
                    obtain2.setDataPosition(0);
                    MasterController.getInstance().transact5(1805, obtain, obtain2);
                    // If the photo request fails, the photo bytes taken by parseData are kept.
                    if (obtain2.readInt() == 0) {
                        cardInfo.photo = obtain2.createByteArray();
                    }
                }
            }
            // The status is stored even on failure, when the text fields stay null; callers must
            // check getStatus.
            cardInfo.setStatus(readInt);
            return cardInfo;
        } finally {
            obtain.recycle();
            obtain2.recycle();
        }
    }

    /**
     * Returns false when nothing is registered under listenerId, so stopListening sends 1803 only
     * for an active listener.
     */
    final synchronized boolean cancelListener() {
        MainThreadTask unregister = ObserverRegistry.remove(listenerId);

        if (unregister == null) {
            return false;
        }
        MasterController instance = MasterController.getInstance();
        instance.unregisterObserver(unregister);
        return true;
    }

    /**
     * The caller owns the returned parcel and must recycle it.
     */
    private Parcel newParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeByteArray(CharsetDetector.encodeGbk(this.cardType));
        return obtain;
    }

    /**
     * byteArray is filled only on status 0 and must then be non-null.
     */
    public int readAuthData(ByteArray byteArray) throws TokenException {
        int readInt;
        Parcel obtain = newParcel();
        Parcel obtain2 = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1800, obtain, obtain2);
            int readInt2 = obtain2.readInt();
            if (readInt2 == 0) {
                byteArray.setData(obtain2.createByteArray());
            }
            readInt = readInt2;
            return readInt;
        } finally {
            obtain.recycle();
            obtain2.recycle();
        }
    }

    /**
     * A null listener is ignored. If one is already registered under listenerId, the call does
     * nothing.
     */
    public synchronized void setListener(IdCardListener idCardListener) throws TokenException {
        if (idCardListener == null) {
            return;
        }
        if (ObserverRegistry.get(this.listenerId) == null) {
            // Locked on the listener so one object cannot be attached twice; a second attach
            // throws.
            synchronized (idCardListener) {
                boolean isListening = idCardListener.isListening();
                if (isListening) {
                    throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
                }
                idCardListener.setReader(this);
                idCardListener.setListening(true);
            }
            // Registers with ObserverRegistry for the id, then with MasterController, before
            // sending 1793, so a reply can be routed.
            this.listenerId = ObserverRegistry.register(idCardListener);
            MasterController.getInstance().registerObserver(idCardListener);
            Parcel newParcel = newParcel();
            try {
                MasterController.getInstance().transact4(1793, newParcel, null, idCardListener);
            } finally {
                newParcel.recycle();
            }
        }
    }

    /**
     * Writes i then i2 with no card-type prefix. Returns true only when the reply has data and its
     * first int is 0; TokenException yields false.
     */
    public boolean checkState(int i, int i2) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInt(i);
            obtain.writeInt(i2);
            MasterController.getInstance().transact5(527, obtain, obtain2);
            if (obtain2.dataAvail() <= 0 || obtain2.readInt() != 0) {
                return false;
            }
            return true;
        } catch (TokenException e) {
            e.printStackTrace();
            return false;
        } finally {
            obtain.recycle();
            obtain2.recycle();
        }
    }

    /**
     * byteArray is filled only on status 0 and must then be non-null.
     */
    public int readSamData(ByteArray byteArray) throws TokenException {
        int readInt;
        Parcel obtain = newParcel();
        Parcel obtain2 = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1801, obtain, obtain2);
            int readInt2 = obtain2.readInt();
            if (readInt2 == 0) {
                byteArray.setData(obtain2.createByteArray());
            }
            readInt = readInt2;
            return readInt;
        } finally {
            obtain.recycle();
            obtain2.recycle();
        }
    }

    public synchronized void stopListening() throws TokenException {
        if (cancelListener()) {
            Parcel newParcel = newParcel();
            try {
                MasterController.getInstance().transact6(1803, newParcel);
            } finally {
                newParcel.recycle();
            }
        }
    }

    public int getStatus() throws TokenException {
        Parcel newParcel = newParcel();
        Parcel obtain = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1797, newParcel, obtain);
            return obtain.readInt();
        } finally {
            newParcel.recycle();
            obtain.recycle();
        }
    }

    /**
     * With a null byteArray the photo payload is left unread and only the status is returned.
     */
    public int readPhoto(ByteArray byteArray) throws TokenException {
        int readInt;
        Parcel newParcel = newParcel();
        Parcel obtain = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1802, newParcel, obtain);
            readInt = obtain.readInt();
            if (readInt == 0 && byteArray != null) {
                byteArray.setData(obtain.createByteArray());
            }
            return readInt;
        } finally {
            newParcel.recycle();
            obtain.recycle();
        }
    }

    public int getReaderState() throws TokenException {
        Parcel newParcel = newParcel();
        Parcel obtain = null;
        try {
            obtain = Parcel.obtain();
            MasterController.getInstance().transact5(1798, newParcel, obtain);
            return obtain.readInt();
        } finally {
            newParcel.recycle();
            obtain.recycle();
        }
    }

    public IdCardInfo readCardInfoWithPhoto() throws TokenException {
        return readCardInfo(true);
    }

    public int getVersion() throws TokenException {
        Parcel newParcel = newParcel();
        Parcel obtain = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1799, newParcel, obtain);
            return obtain.readInt();
        } finally {
            newParcel.recycle();
            obtain.recycle();
        }
    }

    public int readPhotoOnly() throws TokenException {
        return readPhoto(null);
    }

    public void resetReader() throws TokenException {
        Parcel newParcel = newParcel();
        try {
            MasterController.getInstance().transact6(1804, newParcel);
        } finally {
            newParcel.recycle();
        }
    }
}
