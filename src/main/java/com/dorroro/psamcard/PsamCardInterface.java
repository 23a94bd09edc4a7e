/*
 * Declares the four remote PSAM slot operations; PsamCardProxy implements them by Binder
 * transactions and PsamCardStub dispatches incoming transactions to a subclass.
 */
package com.dorroro.psamcard;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * psamCard服务实际实现接口
 * 通过这个接口调用远程方法
 */
public interface PsamCardInterface extends IInterface {
	int getSlotStatus(byte cardType) throws RemoteException;

	DeviceResponse powerOn() throws RemoteException;

	DeviceResponse transceive(byte[] data) throws RemoteException;

	int setSlotPower(byte state) throws RemoteException;
}
