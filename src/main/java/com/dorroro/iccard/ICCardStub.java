/*
 * Server-side base for the IC card Binder service: a subclass supplies the ICCard methods and this
 * class routes incoming transactions to them. asInterface returns the local object when caller and
 * service share a process, and an ICCardProxy otherwise. onTransact checks the interface token,
 * reads the byte array argument where there is one and calls the method. It then writes either an
 * int or a presence flag followed by a DeviceResponse.
 */
package com.dorroro.iccard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public abstract class ICCardStub extends Binder implements ICCard {
    private static final String DESCRIPTOR = "com.centerm.dev.iccard.IICCard";

    /**
     * Codes run consecutively from FIRST_CALL_TRANSACTION; ICCardProxy sends these same constants,
     * so both sides agree only while this numbering matches the peer's.
     */
    static final int CODE_GET_STATUS = IBinder.FIRST_CALL_TRANSACTION;
    static final int CODE_POWER_ON = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int CODE_EXCHANGE_APDU = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int CODE_WRITE = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int CODE_POWER_OFF = IBinder.FIRST_CALL_TRANSACTION + 4;

    public ICCardStub()
    {
        // Registers this object under DESCRIPTOR so queryLocalInterface returns it to in-process
        // callers without marshalling.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null; a local ICCard registered under DESCRIPTOR is returned as is, and
     * any other binder is wrapped in a proxy.
     */
    public static ICCard asInterface(IBinder obj)
    {
        if(obj == null)
            return null;
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if(iin != null && iin instanceof ICCard)
            return (ICCard) iin;
        return new ICCardProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
                              int flags) throws RemoteException
    {
        switch(code) {
            case INTERFACE_TRANSACTION: // 1598968902
            {
                // Answers the framework's descriptor query without enforcing the token.
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case CODE_POWER_ON: // CODE_POWER_ON = 2
            {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = this.powerOn();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value.
                    _result.writeToParcel(reply, 1);
                } else
                    reply.writeInt(0);
                return true;
            }

            case CODE_GET_STATUS: // CODE_GET_STATUS = 1
            {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case CODE_EXCHANGE_APDU: // 3
            {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = this.exchangeApdu(data.createByteArray());
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else
                    reply.writeInt(0);
                return true;
            }

            case CODE_WRITE: // 4
            {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.write(data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case CODE_POWER_OFF: //5
            {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.powerOff();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

        }
        // Codes not handled here fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
