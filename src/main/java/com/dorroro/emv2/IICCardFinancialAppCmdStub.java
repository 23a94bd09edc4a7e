package com.dorroro.emv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * Service side of IICCardFinancialAppCmd: subclasses implement the methods, and onTransact unpacks each call in
 * the order IICCardFinancialAppCmdProxy writes it.
 */
public abstract class IICCardFinancialAppCmdStub extends Binder implements IICCardFinancialAppCmd {
    private static final String DESCRIPTOR = "com.centerm.dev.emv.IICCardFinancialAppCmd";
    static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_cancelOperation = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_selectApplication = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_startOperationWithData = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_getError = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_sendDataWithCallback = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_processResponse = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_verifyData = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_getTransactionResult = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_getCardData = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 16;
    static final int TRANSACTION_readFile = IBinder.FIRST_CALL_TRANSACTION + 17;
    static final int TRANSACTION_startOperation = IBinder.FIRST_CALL_TRANSACTION + 18;
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 19;
    static final int TRANSACTION_readData = IBinder.FIRST_CALL_TRANSACTION + 20;
    static final int TRANSACTION_readRecord = IBinder.FIRST_CALL_TRANSACTION + 21;
    static final int TRANSACTION_getAppInfo = IBinder.FIRST_CALL_TRANSACTION + 22;

    public IICCardFinancialAppCmdStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A binder of this process gives the object itself; any other is wrapped in a proxy.
     */
    public static IICCardFinancialAppCmd asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IICCardFinancialAppCmd) {
            return (IICCardFinancialAppCmd) iin;
        }
        return new IICCardFinancialAppCmdProxy(binder);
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
            case TRANSACTION_getState: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getState();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getStatus: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getCount: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_cancelOperation: {
                data.enforceInterface(DESCRIPTOR);
                int _result = cancelOperation(data.readByte(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_sendCommand: {
                data.enforceInterface(DESCRIPTOR);
                int _result = sendCommand(data.readByte(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_selectApplication: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = selectApplication(data.createByteArray());
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_setMode: {
                data.enforceInterface(DESCRIPTOR);
                int _result = setMode(data.readByte());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_startOperationWithData: {
                data.enforceInterface(DESCRIPTOR);
                int _result = startOperationWithData(data.readByte(), data.readByte(), data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getError: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getError();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(DESCRIPTOR);
                int _result = unregisterCallback(CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_sendDataWithCallback: {
                data.enforceInterface(DESCRIPTOR);
                int _result = sendDataWithCallback(data.createByteArray(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_processResponse: {
                data.enforceInterface(DESCRIPTOR);
                int _result = processResponse(data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getVersion: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getVersion();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_verifyData: {
                data.enforceInterface(DESCRIPTOR);
                int _result = verifyData(data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getTransactionResult: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = getTransactionResult(data.createByteArray());
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getCardData: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = getCardData();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_sendData: {
                data.enforceInterface(DESCRIPTOR);
                int _result = sendData(data.readByte(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_readFile: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = readFile(data.createByteArray());
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_startOperation: {
                data.enforceInterface(DESCRIPTOR);
                int _result = startOperation(data.readByte(), data.readByte(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                int _result = registerCallback(data.readByte(), CardAppMsgReportStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_readData: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = readData(data.createByteArray());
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
                DeviceResponse _result = readRecord(data.readByte(), data.readByte());
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getAppInfo: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = getAppInfo();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
