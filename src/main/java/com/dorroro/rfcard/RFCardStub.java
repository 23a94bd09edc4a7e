/*
 * Service-side dispatcher for the card interface. A concrete subclass supplies the RFCard methods;
 * onTransact checks each request's interface token, unmarshals the byte-array or listener
 * argument, calls the method, and writes an exception header followed by either a bare int or a
 * presence flag plus DeviceResponse. The transaction codes and descriptor here are the ones
 * RFCardProxy sends, so the two must change together.
 */
package com.dorroro.rfcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public abstract class RFCardStub extends Binder implements RFCard {
    /**
     * Codes run from 1 to 12, one per RFCard method; renumbering them changes the wire format both
     * ends rely on.
     */
    static final int TRANSACTION_registerListener = 1;
    static final int TRANSACTION_stopSearch = 2;
    static final int TRANSACTION_sendCommand = 3;
    static final int TRANSACTION_sendBuffer = 4;
    static final int TRANSACTION_getCardInfo = 5;
    static final int TRANSACTION_activate = 6;
    static final int TRANSACTION_getStatus = 7;
    static final int TRANSACTION_exchangeData = 8;
    static final int TRANSACTION_getType = 9;
    static final int TRANSACTION_readCard = 10;
    static final int TRANSACTION_transmit = 11;
    static final int TRANSACTION_transceive = 12;
    /**
     * Used both to register this object for local lookup and to verify each incoming token.
     */
    private static final String DESCRIPTOR = "com.centerm.dev.rfcard.IRFCard";

    public RFCardStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * For a binder in the same process, queryLocalInterface returns the stub itself, so calls skip
     * parceling; any other binder is wrapped in an RFCardProxy, and a null binder yields null.
     */
    public static RFCard asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (localInterface instanceof RFCard)
            return (RFCard) localInterface;
        return new RFCardProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Every handled branch returns true to tell Binder the code was consumed.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_registerListener: {
                // Throws SecurityException when the caller's token differs, before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                // The listener binder is turned into a CardStateListener, a CardStateListenerProxy
                // for a remote caller, so the implementation can call back into the client.
                DeviceResponse _result = registerListener(CardStateListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // Writes 1 then the parcelable, or 0 for a null result; RFCardProxy reads this
                // flag to decide whether to unparcel.
                if (_result != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value.
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_stopSearch: {
                data.enforceInterface(DESCRIPTOR);
                stopSearch();
                // stopSearch has no result, so the reply holds only the exception header.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendCommand: {
                data.enforceInterface(DESCRIPTOR);
                // A length of -1, written by the proxy for a null array, yields null here, which
                // is passed on unchanged.
                byte[] _arg0 = data.createByteArray();
                int _result = sendCommand(_arg0);
                reply.writeNoException();
                // The int follows the exception header, matching the order RFCardProxy reads.
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_sendBuffer: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0 = data.createByteArray();
                int _result = sendBuffer(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getCardInfo: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = getCardInfo();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_activate: {
                data.enforceInterface(DESCRIPTOR);
                int _result = activate();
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
            case TRANSACTION_exchangeData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0 = data.createByteArray();
                DeviceResponse _result = exchangeData(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getType: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getType();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_readCard: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = readCard();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_transmit: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0 = data.createByteArray();
                DeviceResponse _result = transmit(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_transceive: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0 = data.createByteArray();
                DeviceResponse _result = transceive(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Answers descriptor queries without a token check, and no request data is read.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
        // Any other code falls to Binder's default handling, which handles framework codes and
        // returns false for the rest.
        return super.onTransact(code, data, reply, flags);
    }
}
