package com.dorroro.pinpad2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IPinPadService: each call writes the token and its arguments, transacts and reads the
 * exception and the result in the order PinPadStub writes them.
 */
class PinPadProxy implements IPinPadService {
    private IBinder remote;

    PinPadProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void reset() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_reset, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setKeyIndex(byte par) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par);
            remote.transact(PinPadStub.TRANSACTION_setKeyIndex, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void loadKey(byte par0, byte par1, byte par2, byte[] pData, byte[] pData1, byte[] pData2) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByte(par2);
            _data.writeByteArray(pData);
            _data.writeByteArray(pData1);
            _data.writeByteArray(pData2);
            remote.transact(PinPadStub.TRANSACTION_loadKey, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void sendCommand(byte cmd, byte par, byte[] pData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(cmd);
            _data.writeByte(par);
            _data.writeByteArray(pData);
            remote.transact(PinPadStub.TRANSACTION_sendCommand, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void sendData(byte status, byte[] abData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(status);
            _data.writeByteArray(abData);
            remote.transact(PinPadStub.TRANSACTION_sendData, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void transact(CardConfig config, PinPadInputPinCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            if (config != null) {
                _data.writeInt(1);
                config.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(PinPadStub.TRANSACTION_transact, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void configure(boolean isPinConfirm, boolean isPinCancelable, boolean isPinBypassable, boolean isPinFinishable, byte[] defaultPin, byte[] expiryDateString) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeInt(isPinConfirm ? 1 : 0);
            _data.writeInt(isPinCancelable ? 1 : 0);
            _data.writeInt(isPinBypassable ? 1 : 0);
            _data.writeInt(isPinFinishable ? 1 : 0);
            _data.writeByteArray(defaultPin);
            _data.writeByteArray(expiryDateString);
            remote.transact(PinPadStub.TRANSACTION_configure, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void write(byte[] outData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByteArray(outData);
            remote.transact(PinPadStub.TRANSACTION_write, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void loadData(byte[] outData, byte[] transactionData, byte inTimeout) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByteArray(outData);
            _data.writeByteArray(transactionData);
            _data.writeByte(inTimeout);
            remote.transact(PinPadStub.TRANSACTION_loadData, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public byte[] calculateMac(byte par0, byte par1, byte par2, byte par3, byte par4, byte par5, byte par6, byte par7, byte[] outData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByte(par2);
            _data.writeByte(par3);
            _data.writeByte(par4);
            _data.writeByte(par5);
            _data.writeByte(par6);
            _data.writeByte(par7);
            _data.writeByteArray(outData);
            remote.transact(PinPadStub.TRANSACTION_calculateMac, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] exchange(byte par0, byte par1, byte par2, byte par3, byte[] inData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByte(par2);
            _data.writeByte(par3);
            _data.writeByteArray(inData);
            remote.transact(PinPadStub.TRANSACTION_exchange, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] encryptData(byte par0, byte par1, byte par2, byte[] data, byte[] expData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByte(par2);
            _data.writeByteArray(data);
            _data.writeByteArray(expData);
            remote.transact(PinPadStub.TRANSACTION_encryptData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] decryptData(byte m, byte n, byte[] data, byte[] expData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(m);
            _data.writeByte(n);
            _data.writeByteArray(data);
            _data.writeByteArray(expData);
            remote.transact(PinPadStub.TRANSACTION_decryptData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] processPinBlock(byte processType, byte ptLen, byte[] pt, byte[] ptExpData, byte otLen, byte[] ot, byte[] otExpData, byte pciCmd, byte[] nPinFormat, byte[] nPinAreaData, byte[] pAreaData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(processType);
            _data.writeByte(ptLen);
            _data.writeByteArray(pt);
            _data.writeByteArray(ptExpData);
            _data.writeByte(otLen);
            _data.writeByteArray(ot);
            _data.writeByteArray(otExpData);
            _data.writeByte(pciCmd);
            _data.writeByteArray(nPinFormat);
            _data.writeByteArray(nPinAreaData);
            _data.writeByteArray(pAreaData);
            remote.transact(PinPadStub.TRANSACTION_processPinBlock, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] verifyData(byte par0, byte par1, byte[] par2, byte[] par3, byte[] par4) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByteArray(par2);
            _data.writeByteArray(par3);
            _data.writeByteArray(par4);
            remote.transact(PinPadStub.TRANSACTION_verifyData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] calculateMacData(byte par0, byte par1, int par2, int par3, byte[] outBuf, byte[] inBuf, byte[] seed, int feedBack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeInt(par2);
            _data.writeInt(par3);
            _data.writeByteArray(outBuf);
            _data.writeByteArray(inBuf);
            _data.writeByteArray(seed);
            _data.writeInt(feedBack);
            remote.transact(PinPadStub.TRANSACTION_calculateMacData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] generatePinBlock(byte encryType, byte pinFormat, int pinKeyLen, int pinDataLen, byte[] pinData, int customKeyLen, byte[] customKey, byte[] expData, int pinAutoSwtich) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(encryType);
            _data.writeByte(pinFormat);
            _data.writeInt(pinKeyLen);
            _data.writeInt(pinDataLen);
            _data.writeByteArray(pinData);
            _data.writeInt(customKeyLen);
            _data.writeByteArray(customKey);
            _data.writeByteArray(expData);
            _data.writeInt(pinAutoSwtich);
            remote.transact(PinPadStub.TRANSACTION_generatePinBlock, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] signData(byte keyMode, byte[] keyData, byte[] pData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(keyMode);
            _data.writeByteArray(keyData);
            _data.writeByteArray(pData);
            remote.transact(PinPadStub.TRANSACTION_signData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] encryptPin(byte mode, int nLen, int nTimes, byte[] pTextData, byte[] outExpData, int flag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(mode);
            _data.writeInt(nLen);
            _data.writeInt(nTimes);
            _data.writeByteArray(pTextData);
            _data.writeByteArray(outExpData);
            _data.writeInt(flag);
            remote.transact(PinPadStub.TRANSACTION_encryptPin, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] xorData(byte[] srcData, byte[] dstData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByteArray(srcData);
            _data.writeByteArray(dstData);
            remote.transact(PinPadStub.TRANSACTION_xorData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] authenticate(byte[] par0, byte[] par1, byte par2, byte[] par3, byte[] par4) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByteArray(par0);
            _data.writeByteArray(par1);
            _data.writeByte(par2);
            _data.writeByteArray(par3);
            _data.writeByteArray(par4);
            remote.transact(PinPadStub.TRANSACTION_authenticate, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void loadMasterKey(byte key_type, byte key_index, byte key_Usage, byte[] key_data, byte[] key_check, byte[] expData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(key_type);
            _data.writeByte(key_index);
            _data.writeByte(key_Usage);
            _data.writeByteArray(key_data);
            _data.writeByteArray(key_check);
            _data.writeByteArray(expData);
            remote.transact(PinPadStub.TRANSACTION_loadMasterKey, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void sendAsyncCommand(byte cmd, byte par, byte[] pData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(cmd);
            _data.writeByte(par);
            _data.writeByteArray(pData);
            remote.transact(PinPadStub.TRANSACTION_sendAsyncCommand, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public byte[] encrypt(byte par0, byte par1, byte[] data, byte[] par3) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByteArray(data);
            _data.writeByteArray(par3);
            remote.transact(PinPadStub.TRANSACTION_encrypt, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] verifyMac(byte par0, byte par1, int par2, int par3, byte[] data, byte[] par4, byte[] par5, int flag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeInt(par2);
            _data.writeInt(par3);
            _data.writeByteArray(data);
            _data.writeByteArray(par4);
            _data.writeByteArray(par5);
            _data.writeInt(flag);
            remote.transact(PinPadStub.TRANSACTION_verifyMac, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] generateMac(byte index0, byte masterKeyIndex, int par2, int par3, byte[] data, int par4, byte[] par5, byte[] par6, int flag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(index0);
            _data.writeByte(masterKeyIndex);
            _data.writeInt(par2);
            _data.writeInt(par3);
            _data.writeByteArray(data);
            _data.writeInt(par4);
            _data.writeByteArray(par5);
            _data.writeByteArray(par6);
            _data.writeInt(flag);
            remote.transact(PinPadStub.TRANSACTION_generateMac, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte checkStatus(byte length, byte[] par1, byte[] IcCardInfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(length);
            _data.writeByteArray(par1);
            _data.writeByteArray(IcCardInfo);
            remote.transact(PinPadStub.TRANSACTION_checkStatus, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readByte();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] decryptPin(byte type, int nTimes, int nLen, byte[] pExpKeyData, byte[] par4, int flag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(type);
            _data.writeInt(nTimes);
            _data.writeInt(nLen);
            _data.writeByteArray(pExpKeyData);
            _data.writeByteArray(par4);
            _data.writeInt(flag);
            remote.transact(PinPadStub.TRANSACTION_decryptPin, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void writeBuffer(byte[] pAbufer) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByteArray(pAbufer);
            remote.transact(PinPadStub.TRANSACTION_writeBuffer, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void transactAsync(CardConfig config, PinPadInputPinCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            if (config != null) {
                _data.writeInt(1);
                config.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(PinPadStub.TRANSACTION_transactAsync, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void cancel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_cancel, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void disconnect() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_disconnect, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void updatePinKey(byte key_type, byte key_right, byte key_index, byte[] key_data, byte[] key_check, byte[] par5) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(key_type);
            _data.writeByte(key_right);
            _data.writeByte(key_index);
            _data.writeByteArray(key_data);
            _data.writeByteArray(key_check);
            _data.writeByteArray(par5);
            remote.transact(PinPadStub.TRANSACTION_updatePinKey, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void updateKey(byte keyMode, byte keyUsage, byte[] inData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(keyMode);
            _data.writeByte(keyUsage);
            _data.writeByteArray(inData);
            remote.transact(PinPadStub.TRANSACTION_updateKey, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public byte[] decrypt(byte par0, byte par1, byte[] data, byte[] par3) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByteArray(data);
            _data.writeByteArray(par3);
            remote.transact(PinPadStub.TRANSACTION_decrypt, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] getVersion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_getVersion, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] readData(byte nTimes, byte par1, byte[] par2) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(nTimes);
            _data.writeByte(par1);
            _data.writeByteArray(par2);
            remote.transact(PinPadStub.TRANSACTION_readData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] readKeyBlock() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_readKeyBlock, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void powerOff() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_powerOff, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public byte[] getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_getStatus, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] getCheckValue() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_getCheckValue, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] encryptKeyBlock(byte keyIndex, byte[] data, byte[] expData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(keyIndex);
            _data.writeByteArray(data);
            _data.writeByteArray(expData);
            remote.transact(PinPadStub.TRANSACTION_encryptKeyBlock, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void sendKeyCommand(byte cmd, byte par, byte[] pData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(cmd);
            _data.writeByte(par);
            _data.writeByteArray(pData);
            remote.transact(PinPadStub.TRANSACTION_sendKeyCommand, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void startDeviceService() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            remote.transact(PinPadStub.TRANSACTION_startDeviceService, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public byte updateWorkingKey(byte keyIndex, byte[] keyData, byte[] checkValue) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(keyIndex);
            _data.writeByteArray(keyData);
            _data.writeByteArray(checkValue);
            remote.transact(PinPadStub.TRANSACTION_updateWorkingKey, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readByte();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] checkStatus(byte par0, byte par1, byte[] data, byte[] expData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IExternalPinPad");
            _data.writeByte(par0);
            _data.writeByte(par1);
            _data.writeByteArray(data);
            _data.writeByteArray(expData);
            remote.transact(PinPadStub.TRANSACTION_checkStatus2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
