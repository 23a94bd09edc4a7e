package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

public class CardManager2 {

    CardEventListener listener;

    private ManagerCallback callback = new ManagerCallback(this);

    private static CardManager2 INSTANCE = new CardManager2();

    public static CardManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * On TokenException the listener gets onEmpty via callback.execute, and -1 is returned.
     */
    public int writeData(byte[] data) {
        Parcel obtain = Parcel.obtain();
        obtain.writeByteArray(data);
        Parcel obtain2 = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1539, obtain, obtain2);
            return obtain2.readInt();
        } catch (TokenException e) {
            this.callback.execute();
            return -1;
        } finally {
            obtain.recycle();
            obtain2.recycle();
        }
    }

    /**
     * callback is registered before 1537 is sent so the reply reaches it. TokenException is
     * ignored and the registration stays.
     */
    public void sendValue(int i) {
        Parcel obtain = Parcel.obtain();
        obtain.writeInt(i);
        try {
            MasterController.getInstance().registerObserver(this.callback);
            MasterController.getInstance().transact4(1537, obtain, null, this.callback);
        } catch (TokenException e) {
        } finally {
            obtain.recycle();
        }
    }

    /**
     * 设置卡事件监听器
     */
    public void setListener(CardEventListener cardEventListener) {
        this.listener = cardEventListener;
    }

    /**
     * On TokenException the listener gets onEmpty.
     */
    public void clearData() {
        Parcel obtain = Parcel.obtain();
        try {
            MasterController.getInstance().transact5(1538, null, obtain);
        } catch (TokenException e) {
            this.callback.execute();
        } finally {
            obtain.recycle();
        }
    }

    public void clearListener() {
        setListener(null);
    }

}
