/*
 * Singleton that sends card requests through MasterController under fixed codes and routes replies
 * to one CardEventListener via a shared ManagerCallback. writeData and clearData read a reply
 * parcel directly, while sendValue registers the callback and its answer arrives later in
 * ManagerCallback.handleParcel.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

public class CardManager2 {

    CardEventListener listener;

    /**
     * One instance serves every request, and it reads listener from this object at dispatch time.
     */
    private ManagerCallback callback = new ManagerCallback(this);

    private static CardManager2 INSTANCE = new CardManager2();

    public static CardManager2 getInstance() {
        return INSTANCE;
    }

    public int writeData(byte[] data) {
        Parcel request = Parcel.obtain();
        request.writeByteArray(data);
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1539, request, reply);
            return reply.readInt();
        } catch (TokenException e) {
            // The listener gets onEmpty and the caller gets -1.
            this.callback.execute();
            return -1;
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    public void sendValue(int value) {
        Parcel data = Parcel.obtain();
        data.writeInt(value);
        try {
            // Registered anew on every call, since ManagerCallback unregisters itself when it
            // handles a reply.
            MasterController.getInstance().registerObserver(this.callback);
            MasterController.getInstance().transact4(1537, data, null, this.callback);
        } catch (TokenException e) {
        } finally {
            data.recycle();
        }
    }

    /**
     * 设置卡事件监听器
     */
    public void setListener(CardEventListener cardEventListener) {
        this.listener = cardEventListener;
    }

    public void clearData() {
        Parcel reply = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1538, null, reply);
        } catch (TokenException e) {
            this.callback.execute();
        } finally {
            reply.recycle();
        }
    }

    public void clearListener() {
        setListener(null);
    }

}
