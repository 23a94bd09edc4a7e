/*
 * Client side of the card service's Binder calls. Each method writes the interface token and its
 * arguments into a Parcel, calls transact with the matching MagCardStub code, rethrows any remote
 * exception through readException, and then unpacks the reply. The token and the argument order
 * must mirror MagCardStub.onTransact exactly. Both parcels are recycled in finally, even when
 * transact or unpacking throws.
 */
package com.dorroro.magcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.dorroro.service.DeviceResponse;

class MagCardProxy implements IMagCard 
{
	private IBinder remote;
	
	MagCardProxy(IBinder obj)
	{
		remote = obj;
	}

	@Override
	public IBinder asBinder() 
	{
		return remote;
	}
	
	@Override
	public int getState() throws RemoteException
	{
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.magcard.IMagCard");
            remote.transact(MagCardStub.TRANSACTION_getState, _data, _reply, 0);
            // Must come before the result is read, because it throws if the stub side reported an
            // exception.
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
	}

	@Override
	public DeviceResponse readCard(MagCardRequest req) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.magcard.IMagCard");
            // A 1/0 marker precedes the request, so a null request travels as a single 0 and the
            // stub reads it back as null.
            if ((req != null)) {
                _data.writeInt(1);
                req.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(MagCardStub.TRANSACTION_readCard, _data, _reply, 0);
            _reply.readException();
            // The stub writes 1 followed by the response, or 0 for a null response; in the null
            // case null is returned as-is.
            if ((0 != _reply.readInt())) {
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
	}

    @Override
    public void startSwipeListening(MagCardRequest req, IOnSwipedListener listener) throws RemoteException 
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.magcard.IMagCard");
            if ((req != null)) {
                _data.writeInt(1);
                req.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Only the listener's binder crosses over, and the stub wraps it so it can call back.
            // A null listener is sent as a null binder.
            _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
            remote.transact(MagCardStub.TRANSACTION_startSwipeListening, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isReady() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.magcard.IMagCard");
            remote.transact(MagCardStub.TRANSACTION_isReady, _data, _reply, 0);
            _reply.readException();
            // Booleans travel as ints, and any nonzero value counts as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    
    @Override
    public boolean setSilentMode(boolean needSilent) throws RemoteException 
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.magcard.IMagCard");
            _data.writeInt(needSilent ? 1 : 0);
            remote.transact(MagCardStub.TRANSACTION_setSilentMode, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

	/**
	 * The same descriptor is written as the token in every call here and is checked by
	 * MagCardStub.
	 */
	public String getInterfaceDescriptor() 
	{
		return "com.centerm.dev.magcard.IMagCard";
	}
}
