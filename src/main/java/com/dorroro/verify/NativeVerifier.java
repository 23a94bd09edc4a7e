/*
 * Loads the bw_verify native library once when the class initialises and records whether it loaded
 * in ServiceManager2's debug flag. The single instance, created on the first getInstance call,
 * copies that flag into libAvailable, and each verify method logs the flag and forwards its string
 * to one of the native methods only when it is true, otherwise doing nothing.
 */
package com.dorroro.verify;

import android.util.Log;

import com.dorroro.pinpad.ServiceManager2;

public class NativeVerifier {
	private static NativeVerifier instance;
	/**
	 * Starts with the load result saved by the static block; init() reads that result again, so
	 * calls made before init() go to the native methods only when the library loaded.
	 */
	private boolean libAvailable = ServiceManager2.getInstance().isDebugEnabled();

	private NativeVerifier() {
	}

	/**
	 * 加载校验库，并记录库是否存在。
	 */
	static {
		// Catching Throwable covers UnsatisfiedLinkError, so a missing library leaves the flag
		// false instead of stopping class initialisation.
		try {
			Log.e("VerifyService", "System.loadLibrary");
			System.loadLibrary("bw_verify");
			Log.e("VerifyService", "System.loadLibrary success");
			ServiceManager2.getInstance().setDebugEnabled(true);
		} catch (Throwable e) {
			Log.e("VerifyService", "无verify库");
			ServiceManager2.getInstance().setDebugEnabled(false);
		}
	}

	private native void d(String verifyData);

	private native void e(String verifyData);

	private native void f(String payloadJson);
	
	public static NativeVerifier getInstance(){
		if(instance==null){
			instance = new NativeVerifier();
		}
		return instance;
	}

	public void init() {
    	Log.e("VerifyService", "init");
		// Re-reads the flag, picking up any change made to it after the instance was built.
		libAvailable = ServiceManager2.getInstance().isDebugEnabled();
		Log.e("VerifyService", "isLibExist:" + libAvailable);
	}
	
	public void verifyPayload(String payloadJson){
		Log.e("VerifyService", "isLibExist:" + libAvailable);
		 if(libAvailable) {
			 f(payloadJson);
		 }
	}

	public void verifyResponse(String verifyData) {
		Log.e("VerifyService", "isLibExist:" + libAvailable);
		if (libAvailable) {
			d(verifyData);
		}
	}

	public void verifyRequest(String verifyData) {
		Log.e("VerifyService", "isLibExist:" + libAvailable);
		if (libAvailable) {
			e(verifyData);
		}
	}
}
