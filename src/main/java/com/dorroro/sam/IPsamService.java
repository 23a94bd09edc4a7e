/*
 * Binder interface for a card service that takes slot, card type, PIN and key settings and
 * exchanges APDU bytes for a ConnectionInfo.
 */
package com.dorroro.sam;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPsamService extends IInterface {
	ConnectionInfo sendApdu(byte[] apdu) throws RemoteException;

	void setSlot(byte slot) throws RemoteException;

	void setCardType(String cardType) throws RemoteException;

	void setPin(String pin) throws RemoteException;

	void setKey(String key) throws RemoteException;
}
