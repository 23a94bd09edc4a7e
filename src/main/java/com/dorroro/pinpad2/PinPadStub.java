package com.dorroro.pinpad2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Service side of IPinPadService: subclasses implement the methods, and onTransact unpacks each call in
 * the order PinPadProxy writes it.
 */
public abstract class PinPadStub extends Binder implements IPinPadService {
    private static final String DESCRIPTOR = "com.centerm.dev.pinpad.IExternalPinPad";
    static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_setKeyIndex = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_loadKey = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_transact = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_configure = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_loadData = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_calculateMac = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_exchange = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_encryptData = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_decryptData = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_processPinBlock = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_verifyData = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_calculateMacData = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_generatePinBlock = IBinder.FIRST_CALL_TRANSACTION + 16;
    static final int TRANSACTION_signData = IBinder.FIRST_CALL_TRANSACTION + 17;
    static final int TRANSACTION_encryptPin = IBinder.FIRST_CALL_TRANSACTION + 18;
    static final int TRANSACTION_xorData = IBinder.FIRST_CALL_TRANSACTION + 19;
    static final int TRANSACTION_authenticate = IBinder.FIRST_CALL_TRANSACTION + 20;
    static final int TRANSACTION_loadMasterKey = IBinder.FIRST_CALL_TRANSACTION + 21;
    static final int TRANSACTION_sendAsyncCommand = IBinder.FIRST_CALL_TRANSACTION + 22;
    static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 23;
    static final int TRANSACTION_verifyMac = IBinder.FIRST_CALL_TRANSACTION + 24;
    static final int TRANSACTION_generateMac = IBinder.FIRST_CALL_TRANSACTION + 25;
    static final int TRANSACTION_checkStatus = IBinder.FIRST_CALL_TRANSACTION + 26;
    static final int TRANSACTION_decryptPin = IBinder.FIRST_CALL_TRANSACTION + 27;
    static final int TRANSACTION_writeBuffer = IBinder.FIRST_CALL_TRANSACTION + 28;
    static final int TRANSACTION_transactAsync = IBinder.FIRST_CALL_TRANSACTION + 29;
    static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 30;
    static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 31;
    static final int TRANSACTION_updatePinKey = IBinder.FIRST_CALL_TRANSACTION + 32;
    static final int TRANSACTION_updateKey = IBinder.FIRST_CALL_TRANSACTION + 33;
    static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 34;
    static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 35;
    static final int TRANSACTION_readData = IBinder.FIRST_CALL_TRANSACTION + 36;
    static final int TRANSACTION_readKeyBlock = IBinder.FIRST_CALL_TRANSACTION + 37;
    static final int TRANSACTION_powerOff = IBinder.FIRST_CALL_TRANSACTION + 38;
    static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 39;
    static final int TRANSACTION_getCheckValue = IBinder.FIRST_CALL_TRANSACTION + 40;
    static final int TRANSACTION_encryptKeyBlock = IBinder.FIRST_CALL_TRANSACTION + 41;
    static final int TRANSACTION_sendKeyCommand = IBinder.FIRST_CALL_TRANSACTION + 42;
    static final int TRANSACTION_startDeviceService = IBinder.FIRST_CALL_TRANSACTION + 43;
    static final int TRANSACTION_updateWorkingKey = IBinder.FIRST_CALL_TRANSACTION + 44;
    static final int TRANSACTION_checkStatus2 = IBinder.FIRST_CALL_TRANSACTION + 45;

    public PinPadStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A binder of this process gives the object itself; any other is wrapped in a proxy.
     */
    public static IPinPadService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IPinPadService) {
            return (IPinPadService) iin;
        }
        return new PinPadProxy(binder);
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
            case TRANSACTION_reset: {
                data.enforceInterface(DESCRIPTOR);
                reset();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setKeyIndex: {
                data.enforceInterface(DESCRIPTOR);
                setKeyIndex(data.readByte());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_loadKey: {
                data.enforceInterface(DESCRIPTOR);
                loadKey(data.readByte(), data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendCommand: {
                data.enforceInterface(DESCRIPTOR);
                sendCommand(data.readByte(), data.readByte(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendData: {
                data.enforceInterface(DESCRIPTOR);
                sendData(data.readByte(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_transact: {
                data.enforceInterface(DESCRIPTOR);
                transact(data.readInt() != 0 ? (CardConfig) CardConfig.CREATOR.createFromParcel(data) : null, PinPadInputPinCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_configure: {
                data.enforceInterface(DESCRIPTOR);
                configure(data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_write: {
                data.enforceInterface(DESCRIPTOR);
                write(data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_loadData: {
                data.enforceInterface(DESCRIPTOR);
                loadData(data.createByteArray(), data.createByteArray(), data.readByte());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_calculateMac: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = calculateMac(data.readByte(), data.readByte(), data.readByte(), data.readByte(), data.readByte(), data.readByte(), data.readByte(), data.readByte(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_exchange: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = exchange(data.readByte(), data.readByte(), data.readByte(), data.readByte(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_encryptData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = encryptData(data.readByte(), data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_decryptData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = decryptData(data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_processPinBlock: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = processPinBlock(data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray(), data.readByte(), data.createByteArray(), data.createByteArray(), data.readByte(), data.createByteArray(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_verifyData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = verifyData(data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_calculateMacData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = calculateMacData(data.readByte(), data.readByte(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_generatePinBlock: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = generatePinBlock(data.readByte(), data.readByte(), data.readInt(), data.readInt(), data.createByteArray(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_signData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = signData(data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_encryptPin: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = encryptPin(data.readByte(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_xorData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = xorData(data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_authenticate: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = authenticate(data.createByteArray(), data.createByteArray(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_loadMasterKey: {
                data.enforceInterface(DESCRIPTOR);
                loadMasterKey(data.readByte(), data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendAsyncCommand: {
                data.enforceInterface(DESCRIPTOR);
                sendAsyncCommand(data.readByte(), data.readByte(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_encrypt: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = encrypt(data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_verifyMac: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = verifyMac(data.readByte(), data.readByte(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_generateMac: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = generateMac(data.readByte(), data.readByte(), data.readInt(), data.readInt(), data.createByteArray(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_checkStatus: {
                data.enforceInterface(DESCRIPTOR);
                byte _result = checkStatus(data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByte(_result);
                return true;
            }
            case TRANSACTION_decryptPin: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = decryptPin(data.readByte(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_writeBuffer: {
                data.enforceInterface(DESCRIPTOR);
                writeBuffer(data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_transactAsync: {
                data.enforceInterface(DESCRIPTOR);
                transactAsync(data.readInt() != 0 ? (CardConfig) CardConfig.CREATOR.createFromParcel(data) : null, PinPadInputPinCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancel: {
                data.enforceInterface(DESCRIPTOR);
                cancel();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_disconnect: {
                data.enforceInterface(DESCRIPTOR);
                disconnect();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updatePinKey: {
                data.enforceInterface(DESCRIPTOR);
                updatePinKey(data.readByte(), data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateKey: {
                data.enforceInterface(DESCRIPTOR);
                updateKey(data.readByte(), data.readByte(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_decrypt: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = decrypt(data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_getVersion: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = getVersion();
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_readData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = readData(data.readByte(), data.readByte(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_readKeyBlock: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = readKeyBlock();
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_powerOff: {
                data.enforceInterface(DESCRIPTOR);
                powerOff();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStatus: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = getStatus();
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_getCheckValue: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = getCheckValue();
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_encryptKeyBlock: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = encryptKeyBlock(data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_sendKeyCommand: {
                data.enforceInterface(DESCRIPTOR);
                sendKeyCommand(data.readByte(), data.readByte(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startDeviceService: {
                data.enforceInterface(DESCRIPTOR);
                startDeviceService();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateWorkingKey: {
                data.enforceInterface(DESCRIPTOR);
                byte _result = updateWorkingKey(data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByte(_result);
                return true;
            }
            case TRANSACTION_checkStatus2: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = checkStatus(data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
