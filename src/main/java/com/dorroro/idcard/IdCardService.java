/*
 * Client facade for the card-reading device service. The base DeviceService delivers the service
 * binder to onBinderConnected, which stores it as iService, and the public methods forward to it.
 * startRead wraps the caller's listener in a ReadListenerRelay so that results are delivered on
 * the main thread.
 */
package com.dorroro.idcard;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName = "centerm_device_idcard_service", deviceName = "DeviceIDCardService")
public class IdCardService extends DeviceService {

	/**
	 * Null until onBinderConnected runs, and every forwarding method dereferences it, so calls
	 * must wait for the connection.
	 */
	private IdCardApi iService;
	Handler handler = new Handler(Looper.getMainLooper());
	private static IdCardService instance = null;

	private IdCardService(Context context) throws Exception {
		super(context);

	}

	/**
	 * 获取IdCardService服务的实例，从而可以调用IdCardService提供的服务
	 */
	public static IdCardService getInstance(Context context) {
		// If the constructor throws, the exception is only printed and null is returned, so a
		// later call tries again.
		if (instance == null) {
			try {
				instance = new IdCardService(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	// 取消读卡
	public void initNames() {
		try {
			iService.cancelRead();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取身份证卡
	 *
	 * @param timeoutSec
	 *			超时时间
	 * @param listener
	 *			事件回调
	 */
	public void startRead(int timeoutSec, IdCardListener listener) {
		try {
			iService.startRead(timeoutSec, new ReadListenerRelay( this, listener));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onBinderConnected(IBinder serviceBinder) {
		iService = IdCardApiStub.asInterface(serviceBinder);
	}

	/**
	 * 重置设备
	 */
	public void bindService(){
		try {
			iService.reset();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
