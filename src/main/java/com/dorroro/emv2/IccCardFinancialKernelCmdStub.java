package com.dorroro.emv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * Service side of IccCardFinancialKernelCmd: subclasses implement the methods, and onTransact unpacks each call in
 * the order IccCardFinancialKernelCmdProxy writes it.
 */
public abstract class IccCardFinancialKernelCmdStub extends Binder implements IccCardFinancialKernelCmd {
    private static final String DESCRIPTOR = "com.centerm.dev.emv.IICCardFinancialKernelCmd";
    static final int TRANSACTION_transmit = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_readElement = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_readRecord = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_endTransaction = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getParameters = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_configure = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_setParameters = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_startTransaction = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_loadKeys = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_abort = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_readData = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_queryStatus = IBinder.FIRST_CALL_TRANSACTION + 14;

    public IccCardFinancialKernelCmdStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A binder of this process gives the object itself; any other is wrapped in a proxy.
     */
    public static IccCardFinancialKernelCmd asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IccCardFinancialKernelCmd) {
            return (IccCardFinancialKernelCmd) iin;
        }
        return new IccCardFinancialKernelCmdProxy(binder);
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
            case TRANSACTION_transmit: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = transmit(data.createByteArray());
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_readElement: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = readElement(data.readByte(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_readRecord: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = readRecord(data.readByte(), data.readByte(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_endTransaction: {
                data.enforceInterface(DESCRIPTOR);
                int _result = endTransaction(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_execute: {
                data.enforceInterface(DESCRIPTOR);
                int _result = execute(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getParameters: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getParameters(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_configure: {
                data.enforceInterface(DESCRIPTOR);
                int _result = configure(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_setParameters: {
                data.enforceInterface(DESCRIPTOR);
                int _result = setParameters(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_startTransaction: {
                data.enforceInterface(DESCRIPTOR);
                int _result = startTransaction(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_loadKeys: {
                data.enforceInterface(DESCRIPTOR);
                int _result = loadKeys(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_abort: {
                data.enforceInterface(DESCRIPTOR);
                int _result = abort(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_initialize: {
                data.enforceInterface(DESCRIPTOR);
                int _result = initialize(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getData: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = getData(data.readByte(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_readData: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = readData(data.readByte(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_queryStatus: {
                data.enforceInterface(DESCRIPTOR);
                int _result = queryStatus(data.readByte());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
