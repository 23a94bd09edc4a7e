/*
 * Service-side base for bizProvider, where a subclass supplies the four methods. onTransact
 * unpacks each incoming parcel in the order BizProviderServiceProxy wrote it and calls the
 * matching method. asInterface gives callers the local object itself when the binder lives in the
 * same process, and otherwise a proxy that forwards over IPC. No reply data is written for the
 * four calls, which matches the one-way calls the proxy sends.
 */
package com.dorroro.bizprovider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class BizProviderServiceStub extends Binder implements BizProviderService
{

	private static final String DESCRIPTOR = "cn.weipass.service.bizProvider.IBizProviderService";
	/**
	 * These codes must equal the ones hardcoded in BizProviderServiceProxy: 1 register, 2 status,
	 * 3 upload, 4 cancel.
	 */
	static final int TRANSACTION_registerCallback = 1;
    static final int TRANSACTION_setStatus = 2;
    static final int TRANSACTION_uploadRecord = 3;
    static final int TRANSACTION_cancelRequest = 4;
    
	public BizProviderServiceStub()
	{
		// Registering this object under the descriptor lets queryLocalInterface in asInterface
		// find it for same-process callers.
		this.attachInterface(this, DESCRIPTOR);
	}
		
	public static BizProviderService asInterface(IBinder binder)
	{
		if (binder == null)
		{
			return null;
		}
		IInterface in = binder.queryLocalInterface(DESCRIPTOR);

		// A local binder that implements the interface is called directly, without parceling.
		if (in != null && (in instanceof BizProviderService))
		{
			return (BizProviderService) in;
		}
		return new BizProviderServiceProxy(binder);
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
		switch (code) 
		{
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
			
		case TRANSACTION_registerCallback:
			// enforceInterface rejects a parcel whose token is not this descriptor before any
			// argument is read.
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			EventCallback _arg1 = com.dorroro.bizprovider.EventCallbackStub.asInterface(data.readStrongBinder());
			this.registerCallback(_arg0, _arg1);
			return true;
		case TRANSACTION_setStatus:
			data.enforceInterface(DESCRIPTOR);
			String _arg00 = data.readString();
			int _arg10 = data.readInt();
			this.setStatus(_arg00, _arg10);
			return true;
		case TRANSACTION_uploadRecord:
			data.enforceInterface(DESCRIPTOR);
			int _arg01 = data.readInt();
			String _arg11 = data.readString();
			// readHashMap uses this class's loader to rebuild any custom Parcelable values inside
			// the map.
			Map _arg2 = data.readHashMap(this.getClass().getClassLoader());
			String _arg3 = data.readString();
			String _arg4 = data.readString();
			this.uploadRecord(_arg01, _arg11, _arg2, _arg3, _arg4);
			return true;
		case TRANSACTION_cancelRequest:
			data.enforceInterface(DESCRIPTOR);
			String _arg02 = data.readString();
			this.cancelRequest(_arg02);
			return true;
		default:
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

}
