/*
 * Callbacks a bizProvider service delivers to a registered client: an event batch with a result
 * code, or a message string.
 */
package com.dorroro.bizprovider;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface EventCallback extends IInterface
{

	public abstract void onEventBatch(List events, int resultCode)
			throws RemoteException;

	public abstract void onMessage(String resultCode) throws RemoteException;

}
