/*
 * Binder interface to a card-reader service: a one-shot read that returns a device response, state
 * and readiness queries, silent-mode switching, and registering a listener that is told about
 * swipes.
 */
package com.dorroro.magcard;

import android.os.IInterface;
import android.os.RemoteException;
import com.dorroro.service.DeviceResponse;

public interface IMagCard extends IInterface
{
	public DeviceResponse readCard(MagCardRequest req) throws RemoteException;
	public int getState() throws RemoteException;
	public void startSwipeListening(MagCardRequest req, IOnSwipedListener listener) throws RemoteException;
    public boolean isReady() throws RemoteException;
    public boolean setSilentMode(boolean needSilent) throws RemoteException;
}
