/*
 * Receiving end of the card-state listener binder: the service transacts on this object, and
 * onTransact unpacks each call by its transaction code and invokes the matching abstract
 * CardStateListener method, which CardStateListenerAdapter implements. asInterface returns a
 * listener living in this process directly and otherwise wraps the binder in
 * CardStateListenerProxy.
 */
package com.dorroro.rfcard;

import android.nfc.Tag;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CardStateListenerStub extends Binder implements CardStateListener {
    static final int TRANSACTION_onCardStateChanged = 1;
    static final int TRANSACTION_onCardRemoved = 2;
    private static final String DESCRIPTOR = "com.centerm.dev.rfcard.ICardStateListener";

    public CardStateListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static CardStateListener asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface instanceof CardStateListener)
            return (CardStateListener) iInterface;
        return new CardStateListenerProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onCardStateChanged: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                // The Tag is preceded by an int flag; zero means the sender wrote no Tag, so null
                // is passed on instead of reading a parcelable.
                Tag _arg1 = data.readInt() != 0 ? Tag.CREATOR.createFromParcel(data) : null;
                onCardStateChanged(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onCardRemoved: {
                data.enforceInterface(DESCRIPTOR);
                onCardRemoved();
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
