/*
 * Loads the native library once, when the class initialises, then forwards each call to the
 * NativeCore singleton. isActive and isAuthorized forward to the same native call, and of the two
 * only isActive does not declare RemoteException.
 */
package com.dorroro.tms;

import android.os.RemoteException;

class NativeBridge {
	private NativeCore core = null;

	static {
		/**
		 * load so
		 */
		System.loadLibrary("eptand_jni");
	}

	/**
	 * Getting the singleton here relies on the static block having loaded the library first.
	 */
	public NativeBridge() {
		core = NativeCore.getInstance();
	}

	public boolean isActive() {
		return core.b();
	}

	public boolean isAuthorized() throws RemoteException {
		return core.b();
	}

	public byte[] getSignature() throws RemoteException {
		return core.f();
	}

	public byte[] getPublicKey() throws RemoteException {
		return core.g();
	}

	public int getStatus() throws RemoteException {
		return core.e();
	}

	public String getVersion() throws RemoteException {
		return core.d();
	}

	public String getName() throws RemoteException {
		return core.h();
	}

	public void reset() throws RemoteException {
		core.c();
	}

	/***
	 * reads sys.epay.inited, with "1" as default
	 */
	public String getSystemProperty() throws RemoteException {
		return core.a("sys.epay.inited", "1");
	}
}
