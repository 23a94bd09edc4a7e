/*
 * Callback interface that a remote reader calls across Binder when a swipe is detected, when it
 * fails with a code and message, or when it has decoded card data.
 */
package com.dorroro.magcard;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnSwipedListener extends IInterface 
{
	public void onSwipeError(int code, String message) throws RemoteException;
	public void onSwipeEvent() throws RemoteException;
	public void onSwipeSuccess(MagCardData data) throws RemoteException;
}
