package com.dorroro.rfcard;

import android.nfc.Tag;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of CardStateListener: the service calls the listener's binder through this, in the
 * order CardStateListenerStub reads.
 */
class CardStateListenerProxy implements CardStateListener {
    private IBinder remote;

    CardStateListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onCardRemoved() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.rfcard.ICardStateListener");
            remote.transact(CardStateListenerStub.TRANSACTION_onCardRemoved, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onCardStateChanged(int state, Tag tag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.rfcard.ICardStateListener");
            _data.writeInt(state);
            if (tag != null) {
                _data.writeInt(1);
                tag.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(CardStateListenerStub.TRANSACTION_onCardStateChanged, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
