/*
 * Remote interface that registers a result callback and toggles two boolean settings, preview and
 * recording.
 */
package com.dorroro.photo;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPhotograph extends IInterface {
	void setCallback(IPhotographCallback callback) throws RemoteException;
	void setPreview(boolean sets) throws RemoteException;
	void setRecording(boolean recording) throws RemoteException;
}
