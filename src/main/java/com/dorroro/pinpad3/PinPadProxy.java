package com.dorroro.pinpad3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * Client side of IPinPad: each call writes the token and its arguments, transacts and reads the
 * exception and the result in the order PinPadStub writes them.
 */
class PinPadProxy implements IPinPad {
    private IBinder remote;

    PinPadProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void setKeyCallback(byte keyType, ProduceTestCallBack callBack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeByte(keyType);
            _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
            remote.transact(PinPadStub.TRANSACTION_setKeyCallback, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void startPinInput(KeyboardConfig keyboardConfig, IGetPinListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            if (keyboardConfig != null) {
                _data.writeInt(1);
                keyboardConfig.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(PinPadStub.TRANSACTION_startPinInput, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void cancelPinEntry() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            remote.transact(PinPadStub.TRANSACTION_cancelPinEntry, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void resetPinpad() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            remote.transact(PinPadStub.TRANSACTION_resetPinpad, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int setTimeout(long timeout) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeLong(timeout);
            remote.transact(PinPadStub.TRANSACTION_setTimeout, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readKeyBlock(KeyParams keyParams) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            if (keyParams != null) {
                _data.writeInt(1);
                keyParams.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(PinPadStub.TRANSACTION_readKeyBlock, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse getEncryptedPin(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeByteArray(data);
            remote.transact(PinPadStub.TRANSACTION_getEncryptedPin, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse getKeyVersion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            remote.transact(PinPadStub.TRANSACTION_getKeyVersion, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int setPinParams(PinPacket pinPacket) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            if (pinPacket != null) {
                _data.writeInt(1);
                pinPacket.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(PinPadStub.TRANSACTION_setPinParams, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse getPinpadInfo() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            remote.transact(PinPadStub.TRANSACTION_getPinpadInfo, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse generateRandom(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeByteArray(data);
            remote.transact(PinPadStub.TRANSACTION_generateRandom, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getTimestamp() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            remote.transact(PinPadStub.TRANSACTION_getTimestamp, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readTrack(CardParams cardParams) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            if (cardParams != null) {
                _data.writeInt(1);
                cardParams.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(PinPadStub.TRANSACTION_readTrack, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int selectKey(int keyIndex) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeInt(keyIndex);
            remote.transact(PinPadStub.TRANSACTION_selectKey, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readCardData(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeByteArray(data);
            remote.transact(PinPadStub.TRANSACTION_readCardData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readPinBlock(KeyRequest pinPackage) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            if (pinPackage != null) {
                _data.writeInt(1);
                pinPackage.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(PinPadStub.TRANSACTION_readPinBlock, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int encryptWithKey(int keyIndex, byte[] dataSrc, byte[] dataDest) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeInt(keyIndex);
            _data.writeByteArray(dataSrc);
            _data.writeByteArray(dataDest);
            remote.transact(PinPadStub.TRANSACTION_encryptWithKey, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int encryptDataWithKey(int keyIndex, int padding, int method, byte[] pinblock, byte[] result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeInt(keyIndex);
            _data.writeInt(padding);
            _data.writeInt(method);
            _data.writeByteArray(pinblock);
            _data.writeByteArray(result);
            remote.transact(PinPadStub.TRANSACTION_encryptDataWithKey, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse decryptData(byte[] desPack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeByteArray(desPack);
            remote.transact(PinPadStub.TRANSACTION_decryptData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0 ? DeviceResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int verifyPin(int cardMode, byte[] data, byte[] keyIndex) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeInt(cardMode);
            _data.writeByteArray(data);
            _data.writeByteArray(keyIndex);
            remote.transact(PinPadStub.TRANSACTION_verifyPin, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int calculateMac(byte keyType, byte macMode, byte[] txData, byte[] macBlock) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeByte(keyType);
            _data.writeByte(macMode);
            _data.writeByteArray(txData);
            _data.writeByteArray(macBlock);
            remote.transact(PinPadStub.TRANSACTION_calculateMac, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int calculateMac3(byte keyType, byte keyIndex, byte macMode, byte[] data, byte[] mac) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeByte(keyType);
            _data.writeByte(keyIndex);
            _data.writeByte(macMode);
            _data.writeByteArray(data);
            _data.writeByteArray(mac);
            remote.transact(PinPadStub.TRANSACTION_calculateMac3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int calculateMacWithKey(int keyIndex, int keyType, byte[] data, byte[] mec) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeInt(keyIndex);
            _data.writeInt(keyType);
            _data.writeByteArray(data);
            _data.writeByteArray(mec);
            remote.transact(PinPadStub.TRANSACTION_calculateMacWithKey, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int verifyMac(int keyIndex, int desMode, int macMode, byte[] txData, byte[] mec) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPad");
            _data.writeInt(keyIndex);
            _data.writeInt(desMode);
            _data.writeInt(macMode);
            _data.writeByteArray(txData);
            _data.writeByteArray(mec);
            remote.transact(PinPadStub.TRANSACTION_verifyMac, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
