/*
 * Magnetic device calls: start and stop, each taking a listener string, plus reads of track data
 * and of one block, both returning bytes.
 */
package com.dorroro.magnetic;

import android.os.IInterface;
import android.os.RemoteException;

public interface MagneticService extends IInterface {
    void startDevice(String devListener)
            throws RemoteException;

    void stopDevice(String devListener)
            throws RemoteException;

    byte[] readTrackData()
            throws RemoteException;

    byte[] readBlock(byte blockNo)
            throws RemoteException;
}
