/*
 * Service-side base for IPinPad, whose 24 calls a subclass implements. onTransact matches the
 * incoming code, checks the interface token, and reads arguments in the order the caller wrote
 * them. It then invokes the method and writes the reply. Each handled call's reply starts with a
 * no-exception marker, followed by an int, a long, nothing, or an optional DeviceResponse.
 * Optional parcelables, in both directions, use a leading int flag, where 0 means null and
 * anything else means the object follows. Callback arguments arrive as binders and are wrapped by
 * their stubs before the subclass sees them.
 */
package com.dorroro.pinpad3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public abstract class PinPadStub extends Binder implements IPinPad {

    /**
     * Codes are FIRST_CALL_TRANSACTION (1) plus an offset, so readCardData is 1 and verifyMac is
     * 24. A peer using this descriptor must use the same numbering; renumbering or reordering any
     * of them makes calls land on the wrong method.
     */
    static final int TRANSACTION_readCardData = IBinder.FIRST_CALL_TRANSACTION + 0;

    static final int TRANSACTION_setPinParams = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_getTimestamp = IBinder.FIRST_CALL_TRANSACTION + 2;

    static final int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION + 3;

    static final int TRANSACTION_getPinpadInfo = IBinder.FIRST_CALL_TRANSACTION + 4;

    static final int TRANSACTION_getEncryptedPin = IBinder.FIRST_CALL_TRANSACTION + 5;

    static final int TRANSACTION_readPinBlock = IBinder.FIRST_CALL_TRANSACTION + 6;

    static final int TRANSACTION_readKeyBlock = IBinder.FIRST_CALL_TRANSACTION + 7;

    static final int TRANSACTION_generateRandom = IBinder.FIRST_CALL_TRANSACTION + 8;

    static final int TRANSACTION_readTrack = IBinder.FIRST_CALL_TRANSACTION + 9;

    static final int TRANSACTION_decryptData = IBinder.FIRST_CALL_TRANSACTION + 10;

    static final int TRANSACTION_encryptWithKey = IBinder.FIRST_CALL_TRANSACTION + 11;

    static final int TRANSACTION_encryptDataWithKey = IBinder.FIRST_CALL_TRANSACTION + 12;

    static final int TRANSACTION_startPinInput = IBinder.FIRST_CALL_TRANSACTION + 13;

    static final int TRANSACTION_cancelPinEntry = IBinder.FIRST_CALL_TRANSACTION + 14;

    static final int TRANSACTION_resetPinpad = IBinder.FIRST_CALL_TRANSACTION + 15;

    static final int TRANSACTION_getKeyVersion = IBinder.FIRST_CALL_TRANSACTION + 16;

    static final int TRANSACTION_setKeyCallback = IBinder.FIRST_CALL_TRANSACTION + 17;

    static final int TRANSACTION_verifyPin = IBinder.FIRST_CALL_TRANSACTION + 18;

    static final int TRANSACTION_calculateMac = IBinder.FIRST_CALL_TRANSACTION + 19;

    static final int TRANSACTION_calculateMac3 = IBinder.FIRST_CALL_TRANSACTION + 20;

    static final int TRANSACTION_selectKey = IBinder.FIRST_CALL_TRANSACTION + 21;

    static final int TRANSACTION_calculateMacWithKey = IBinder.FIRST_CALL_TRANSACTION + 22;

    static final int TRANSACTION_verifyMac = IBinder.FIRST_CALL_TRANSACTION + 23;

    /**
     * Checked by enforceInterface on every call; a caller that writes a different token gets a
     * SecurityException.
     */
    private static final String DESCRIPTOR = "com.centerm.dev.pinpad.IPinPad";

    public PinPadStub() {
        // Registers this object under DESCRIPTOR so that queryLocalInterface can find it within
        // the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IPinPad asInterface(IBinder iBinder) {
        if (iBinder == null) return null;
        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // In-process callers get this object directly; others get a PinPadProxy wrapped around the
        // binder.
        return (iInterface != null && iInterface instanceof IPinPad) ? (IPinPad) iInterface : new PinPadProxy(iBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Case labels without braces share one scope, which is why each local below has its own
        // name; a new case needs a fresh variable name.
        switch (code) {
            case IBinder.INTERFACE_TRANSACTION:
                // Answers the framework's descriptor query without any token check.
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_readCardData:
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse deviceResponse = this.readCardData(data.createByteArray());
                reply.writeNoException();
                // Optional return: writes 1 followed by the object with flag 1
                // (PARCELABLE_WRITE_RETURN_VALUE), or a lone 0 when the subclass returned null.
                // The caller reads the flag before deciding whether to unparcel.
                if (deviceResponse != null) {
                    reply.writeInt(1);
                    deviceResponse.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_setPinParams:
                data.enforceInterface(DESCRIPTOR);
                // Reads the presence flag first: a nonzero int means a PinPacket follows and is
                // rebuilt by its CREATOR, while zero passes null to setPinParams.
                int _result_ = this.setPinParams(data.readInt() != 0 ? PinPacket.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(_result_);
                return true;
            case TRANSACTION_readKeyBlock:
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse keyBlockResponse = this.readKeyBlock(data.readInt() != 0 ? KeyParams.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                if (keyBlockResponse != null) {
                    reply.writeInt(1);
                    keyBlockResponse.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_getEncryptedPin:
                data.enforceInterface(DESCRIPTOR);
                // createByteArray yields null when the sender wrote a null array, so
                // getEncryptedPin may receive null.
                DeviceResponse ciphertext = this.getEncryptedPin(data.createByteArray());
                reply.writeNoException();
                if (ciphertext != null) {
                    reply.writeInt(1);
                    ciphertext.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_readPinBlock:
                data.enforceInterface(DESCRIPTOR);
                // Same flag convention for the KeyRequest argument and the DeviceResponse reply.
                DeviceResponse pinBlock = this.readPinBlock(data.readInt() != 0 ? KeyRequest.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                if (pinBlock != null) {
                    reply.writeInt(1);
                    pinBlock.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_getTimestamp:
                data.enforceInterface(DESCRIPTOR);
                // The timestamp goes back as a long, the only reply here sent as neither an int
                // nor a parcelable.
                long timestamp = this.getTimestamp();
                reply.writeNoException();
                reply.writeLong(timestamp);
                return true;
            case TRANSACTION_setTimeout:
                data.enforceInterface(DESCRIPTOR);
                // The timeout is read as a long, matching setTimeout's parameter; the reply is its
                // int status.
                int _ret = this.setTimeout(data.readLong());
                reply.writeNoException();
                reply.writeInt(_ret);
                return true;
            case TRANSACTION_getPinpadInfo:
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse pinPadInfo = this.getPinpadInfo();
                reply.writeNoException();
                if (pinPadInfo != null) {
                    reply.writeInt(1);
                    pinPadInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;

            case TRANSACTION_generateRandom:
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse random = this.generateRandom(data.createByteArray());
                reply.writeNoException();
                if (random != null) {
                    reply.writeInt(1);
                    random.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_readTrack:
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse cardPackage = this.readTrack(data.readInt() != 0 ? CardParams.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                if (cardPackage != null) {
                    reply.writeInt(1);
                    cardPackage.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_decryptData:
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse plaintext = this.decryptData(data.createByteArray());
                reply.writeNoException();
                if (plaintext != null) {
                    reply.writeInt(1);
                    plaintext.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_encryptWithKey:
                data.enforceInterface(DESCRIPTOR);
                // Arguments are evaluated left to right, so the int key index is read first, then
                // the source and destination arrays; the reply carries only the int result.
                int _result = this.encryptWithKey(data.readInt(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            case TRANSACTION_encryptDataWithKey:
                data.enforceInterface(DESCRIPTOR);
                // Three ints are read in parameter order (keyIndex, padding, method), then the two
                // arrays, so senders must write in exactly that order.
                int _ret_ = this.encryptDataWithKey(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_ret_);
                return true;
            case TRANSACTION_startPinInput:
                data.enforceInterface(DESCRIPTOR);
                KeyboardConfig keyboardConfig = null;
                // The keyboard config is optional via the flag, and it must be read before the
                // listener binder because it sits earlier in the parcel.
                if (data.readInt() != 0) keyboardConfig = KeyboardConfig.CREATOR.createFromParcel(data);
                // The listener arrives as a binder and is wrapped by
                // GetPinListenerStub.asInterface, giving the local object in-process or a proxy
                // otherwise. A null binder yields a null listener.
                IGetPinListener listener = GetPinListenerStub.asInterface(data.readStrongBinder());
                this.startPinInput(keyboardConfig, listener);
                // The reply holds only the no-exception marker.
                reply.writeNoException();
                return true;
            case TRANSACTION_cancelPinEntry:
                data.enforceInterface(DESCRIPTOR);
                this.cancelPinEntry();
                reply.writeNoException();
                return true;
            case TRANSACTION_resetPinpad:
                data.enforceInterface(DESCRIPTOR);
                this.resetPinpad();
                reply.writeNoException();
                return true;
            case TRANSACTION_getKeyVersion:
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse mesPin = this.getKeyVersion();
                reply.writeNoException();
                if (mesPin != null) {
                    reply.writeInt(1);
                    mesPin.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_setKeyCallback:
                data.enforceInterface(DESCRIPTOR);
                // Reads the key type byte before the callback binder, which
                // ProduceTestCallBackStub turns into the callback interface.
                this.setKeyCallback(data.readByte(), ProduceTestCallBackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_verifyPin:
                data.enforceInterface(DESCRIPTOR);
                // The card mode int comes first, then the two arrays in parameter order.
                int result = this.verifyPin(data.readInt(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_calculateMac:
                data.enforceInterface(DESCRIPTOR);
                // Values are read with readByte, so senders must write them as bytes: keyType,
                // then macMode, then txData and macBlock.
                int res = this.calculateMac(data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(res);
                return true;
            case TRANSACTION_calculateMac3:
                data.enforceInterface(DESCRIPTOR);
                // Three bytes (keyType, keyIndex, macMode) precede the two arrays.
                int re = this.calculateMac3(data.readByte(), data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(re);
                return true;
            case TRANSACTION_selectKey:
                data.enforceInterface(DESCRIPTOR);
                int keyVer = this.selectKey(data.readInt());
                reply.writeNoException();
                reply.writeInt(keyVer);
                return true;
            case TRANSACTION_calculateMacWithKey:
                data.enforceInterface(DESCRIPTOR);
                // keyIndex and keyType travel as ints here, unlike calculateMac, where the key
                // type is a byte.
                int mac = this.calculateMacWithKey(data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(mac);
                return true;
            case TRANSACTION_verifyMac:
                data.enforceInterface(DESCRIPTOR);
                // Three ints (keyIndex, desMode, macMode), then txData and the MAC array.
                int ret = this.verifyMac(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(ret);
                return true;
        }
        // Any code outside this set falls through to Binder.onTransact.
        return super.onTransact(code, data, reply, flags);
    }
}
