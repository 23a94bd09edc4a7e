/*
 * Card operations shared by the proxy and the stub: a status code, plus reading and writing byte
 * blocks by index.
 */
package com.dorroro.nfc;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICard extends IInterface {
	int getStatus() throws RemoteException;
	byte[] readData(int index) throws RemoteException;
	void writeData(int index, byte[] data) throws RemoteException;
}
