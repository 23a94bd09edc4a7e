package com.dorroro.binder2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.api2.ResultCallback;
import com.dorroro.api2.ToggleControl;
import com.dorroro.exception3.ApiException;
import com.dorroro.photo.IPhotograph;
import com.dorroro.photo.PhotographStub;
import com.dorroro.remote2.WeiposService;

final class PhotographClient implements Handler.Callback, ToggleControl {
	final static String SERVICE_NAME = "service_photograph";
	private IPhotograph service;
	private PhotographCallback callback;
	private ResultCallback listener;
	private WuiServiceManager manager;

	Handler handler = null;// 处理监听事件

	protected PhotographClient() throws ApiException {
		callback = new PhotographCallback(this);
		manager = (WuiServiceManager) WuiServiceManager.getInstance();
		if (manager.isServiceAlive())
			bindService();
	}

	private void bindService() throws ApiException {
		// 仅在主线程上创建Handler才能驱动主线程事件队列
		WeiposService serviceRegistry = manager.getWuiService();
		try {
			// 绑定服务
			IBinder binder = serviceRegistry.getService(SERVICE_NAME);
			if (binder != null) {
				service = PhotographStub.asInterface(binder);
				handler = null;
				handler = new Handler(Looper.getMainLooper(), this);
				service.setCallback(callback);
			} else {
				manager.showError(String.format("不支持 %s能力！", "Photograph"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			manager.showError(e.getMessage());
		}
	}

	private void ensureConnected() {
		if (!manager.isServiceAlive()) {
			return;
		}
		if (service != null) {
			IBinder binder = service.asBinder();
			if (binder.isBinderAlive() && binder.pingBinder()) {
				// 服务未失效
				return;
			}
		}
		// 需要重新绑定服务
		service = null;
		bindService();
		if (service == null) {
			manager.logServiceMissing(getClass().getName());
		}
	}

	@Override
	public void setCallback(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		ensureConnected();
		if (service != null) {
			try {
				service.setPreview(enabled);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		ensureConnected();
		if (service != null) {
			try {
				service.setRecording(visible);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void release() {
		if (service != null) {
			try {
				service.setCallback(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		handler = null;
		service = null;
		callback = null;
		listener = null;
		manager = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (listener != null) {
			byte[] bytes = null;
			String s = null;
			if (msg.obj instanceof byte[]) {
				bytes = (byte[]) msg.obj;
			} else if (msg.obj instanceof String) {
				s = (String) msg.obj;
			}
			listener.onResult(msg.arg1, bytes, s);
		}
		return false;
	}
}
