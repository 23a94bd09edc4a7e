/*
 * Server-side base for the PSAM card interface: a subclass supplies the four operations, and
 * onTransact decodes each incoming transaction, calls the matching method and writes its result in
 * the layout PsamCardProxy reads. asInterface hands back the object itself when the binder lives
 * in the caller's process and wraps it in PsamCardProxy otherwise.
 */
package com.dorroro.psamcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * psamCard实现接口对象
 * 继承IBinder以实现远程接口调用
 */
public abstract class PsamCardStub extends Binder implements PsamCardInterface {
    /**
     * Must equal the interface token the server checks. PsamCardProxy repeats it as a literal, which
     * must stay identical.
     */
    private static final String DESCRIPTOR = "com.centerm.dev.psamcard.IPSAMCard";
    /**
     * Codes must match the server's numbering.
     */
    static final int TRANSACTION_powerOn = 1;
    static final int TRANSACTION_transceive = 2;
    static final int TRANSACTION_getSlotStatus = 3;
    static final int TRANSACTION_setSlotPower = 4;

    /**
     * Registers this object under DESCRIPTOR so that queryLocalInterface finds it for in-process
     * callers.
     */
    public PsamCardStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static PsamCardInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that is not a PsamCardInterface also falls back to a proxy.
            return iin != null && iin instanceof PsamCardInterface ? (PsamCardInterface) iin : new PsamCardProxy(obj);
        }
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        DeviceResponse _result3;
        switch (code) {
            case TRANSACTION_powerOn:
                // enforceInterface throws SecurityException when the caller's token differs from
                // DESCRIPTOR, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                _result3 = this.powerOn();
                reply.writeNoException();
                if (_result3 != null) {
                    reply.writeInt(1);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
                    // value.
                    _result3.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                return true;
            case TRANSACTION_transceive:
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg2 = data.createByteArray();
                DeviceResponse _result2 = this.transceive(_arg2);
                reply.writeNoException();
                if (_result2 != null) {
                    reply.writeInt(1);
                    _result2.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                return true;
            case TRANSACTION_getSlotStatus:
                data.enforceInterface(DESCRIPTOR);
                byte _arg0 = data.readByte();
                int _result1 = this.getSlotStatus(_arg0);
                reply.writeNoException();
                reply.writeInt(_result1);
                return true;
            case TRANSACTION_setSlotPower:
                data.enforceInterface(DESCRIPTOR);
                byte _arg = data.readByte();
                int _result = this.setSlotPower(_arg);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            // Answers the framework's descriptor query, which carries no interface token to check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Codes not handled here go to Binder, which returns false for codes it does not
                // know.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
