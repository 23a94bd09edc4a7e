// Stand-in for the AIDL interface of the reader authorisation service that another app provides
// (Readers part 1's com.branono.service.ReaderService), with the one call ReaderUtil makes.
package com.dorroro.remote;

import android.os.RemoteException;

import java.util.Map;

public interface ReaderService extends com.branono.service.ReaderService {
    Map getMessages() throws RemoteException;
}
