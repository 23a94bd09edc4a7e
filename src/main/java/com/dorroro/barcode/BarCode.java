/*
 * Binder interface for a barcode device: scan returns a DeviceResponse, and cancel returns
 * nothing.
 */
package com.dorroro.barcode;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * 条形码接口
 **/

public interface BarCode extends IInterface {
    DeviceResponse scan() throws RemoteException;

    void cancel() throws RemoteException;
}
