package com.dorroro.emv2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * Client side of IICCardFinancialAppCmd: each call writes the token and its arguments, transacts and reads the
 * exception and the result in the order IICCardFinancialAppCmdStub writes them.
 */
class IICCardFinancialAppCmdProxy implements IICCardFinancialAppCmd {
    private IBinder remote;

    IICCardFinancialAppCmdProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getState, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getStatus, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getCount() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getCount, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int cancelOperation(byte cardSlot, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(cardSlot);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_cancelOperation, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int sendCommand(byte cardSlot, byte[] request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(cardSlot);
            _data.writeByteArray(request);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_sendCommand, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse selectApplication(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByteArray(data);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_selectApplication, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int setMode(byte op) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(op);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_setMode, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int startOperationWithData(byte cardSlot, byte cardType, byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(cardSlot);
            _data.writeByte(cardType);
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_startOperationWithData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getError() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getError, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int unregisterCallback(ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_unregisterCallback, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int sendDataWithCallback(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_sendDataWithCallback, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int processResponse(byte[] command) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByteArray(command);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_processResponse, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getVersion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getVersion, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int verifyData(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByteArray(data);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_verifyData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse getTransactionResult(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByteArray(data);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getTransactionResult, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse getCardData() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getCardData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int sendData(byte mode, byte[] block) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(mode);
            _data.writeByteArray(block);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_sendData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readFile(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByteArray(data);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_readFile, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int startOperation(byte cardSlot, byte cardType, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(cardSlot);
            _data.writeByte(cardType);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_startOperation, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int registerCallback(byte cardSlot, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(cardSlot);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_registerCallback, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readData(byte[] command) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByteArray(command);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_readData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readRecord(byte cardSlot, byte cardType) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            _data.writeByte(cardSlot);
            _data.writeByte(cardType);
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_readRecord, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse getAppInfo() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialAppCmd");
            remote.transact(IICCardFinancialAppCmdStub.TRANSACTION_getAppInfo, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
