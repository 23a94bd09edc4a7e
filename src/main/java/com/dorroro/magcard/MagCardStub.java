/*
 * Service-side Binder base that a concrete class extends to implement IMagCard. onTransact decodes
 * each incoming call code, checks the interface token, reads the arguments in MagCardProxy's
 * order, invokes the matching method and writes the reply. asInterface gives clients either the
 * local object or a MagCardProxy. The transaction codes are shared with the proxy, so both sides
 * must agree on every value.
 */
package com.dorroro.magcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.dorroro.service.DeviceResponse;

public abstract class MagCardStub extends Binder implements IMagCard 
{
	static final int TRANSACTION_startSwipeListening = 1;
	static final int TRANSACTION_readCard = 2;
	static final int TRANSACTION_isReady = 3;
	static final int TRANSACTION_setSilentMode = 4;
	static final int TRANSACTION_getState = 5;
	
	private static final String DESCRIPTOR = "com.centerm.dev.magcard.IMagCard";
	
	public MagCardStub() {
		// Registering the descriptor lets queryLocalInterface return this object to callers in the
		// same process.
		attachInterface(this, DESCRIPTOR);
	}
	
	public static IMagCard asInterface(IBinder obj)
	{
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IMagCard) {
			return (IMagCard) iin;
		}
		return new MagCardProxy(obj);
	}
	
	@Override
	public IBinder asBinder() 
	{
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException 
	{
		MagCardRequest req;
		boolean mode;
		switch (code) {
		// Answers the framework's descriptor query.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_startSwipeListening:
			data.enforceInterface(DESCRIPTOR);
			// A marker of 0 means the client sent a null request.
			if (0 != data.readInt()) {
				req = MagCardRequest.CREATOR.createFromParcel(data);
			} else {
				req = null;
			}
			IOnSwipedListener listener = OnSwipedListenerStub.asInterface(data.readStrongBinder());
			startSwipeListening(req, listener);
			reply.writeNoException();
			return true;
		case TRANSACTION_readCard:
			data.enforceInterface(DESCRIPTOR);
			if (0 != data.readInt()) {
				req = MagCardRequest.CREATOR.createFromParcel(data);
			} else {
				req = null;
			}
			DeviceResponse response = readCard(req);
			// writeNoException must come first because the proxy calls readException before it
			// reads any result.
			reply.writeNoException();
			if (response != null) {
				reply.writeInt(1);
				response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_isReady:
			data.enforceInterface(DESCRIPTOR);
			boolean result = this.isReady();
			reply.writeNoException();
			reply.writeInt((result ? 1:0));
            return true;
		case TRANSACTION_setSilentMode:
			data.enforceInterface(DESCRIPTOR);
			mode = data.readInt() != 0;
			boolean silentModeRes = this.setSilentMode(mode);
			reply.writeNoException();
			reply.writeInt(silentModeRes ? 1 : 0);
			return true;
		case TRANSACTION_getState:
			data.enforceInterface(DESCRIPTOR);
			// The state is passed through unchanged as an int.
			int isOK = this.getState();
			reply.writeNoException();
			reply.writeInt(isOK);
            return true;
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
