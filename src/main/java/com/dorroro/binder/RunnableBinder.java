package com.dorroro.binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class RunnableBinder extends Binder {
	private ServerCallback controller = null;
	private Runnable task;
	
	public RunnableBinder(ServerCallback controller, Runnable task) {
		this.task = task;
		this.controller = controller;
	}
	
	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Only code 2 runs the task. It is bracketed by the pid mark so commands sent from it use
		// the short request form.
		if (code == MasterController.CODE_2) {
			int callingPid = getCallingPid();
			controller.onError(callingPid);
			task.run();
			controller.onStop();
		}
		
		return super.onTransact(code, data, reply, flags);
	}

}
