package com.dorroro.emv2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * Client side of IccCardFinancialKernelCmd: each call writes the token and its arguments, transacts and reads the
 * exception and the result in the order IccCardFinancialKernelCmdStub writes them.
 */
class IccCardFinancialKernelCmdProxy implements IccCardFinancialKernelCmd {
    private IBinder remote;

    IccCardFinancialKernelCmdProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public DeviceResponse transmit(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_transmit, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readElement(byte cardSlot, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByte(cardSlot);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_readElement, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readRecord(byte cardSlot, byte slotIndex, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByte(cardSlot);
            _data.writeByte(slotIndex);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_readRecord, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int endTransaction(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_endTransaction, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int execute(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_execute, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getParameters(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_getParameters, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int configure(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_configure, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int setParameters(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_setParameters, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int startTransaction(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_startTransaction, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int loadKeys(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_loadKeys, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int abort(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_abort, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int initialize(byte[] data, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByteArray(data);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_initialize, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse getData(byte cardSlot, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByte(cardSlot);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_getData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readData(byte cardSlot, ICardAppMsgReport listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByte(cardSlot);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_readData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int queryStatus(byte mode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.emv.IICCardFinancialKernelCmd");
            _data.writeByte(mode);
            remote.transact(IccCardFinancialKernelCmdStub.TRANSACTION_queryStatus, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
