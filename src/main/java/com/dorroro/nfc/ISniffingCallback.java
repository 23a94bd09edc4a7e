/*
 * Callback interface that receives an ICard through onCard.
 */
package com.dorroro.nfc;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISniffingCallback extends IInterface {
	void onCard(ICard card) throws RemoteException;
}
