/*
 * A lazily created singleton whose other methods are all native. They only work once a library
 * providing them is loaded, as NativeBridge does before it obtains the instance.
 */
package com.dorroro.tms;

class NativeCore {
	private static NativeCore instance;

	private NativeCore() {

	}

	public static NativeCore getInstance() {
		if (instance == null) {
			instance = new NativeCore();
		}
		return instance;
	}

	public native boolean a(String key);

	public native int b(String module, String filename);

	public native boolean b();

	public native String d();

	public native int e();

	public native byte[] f();

	public native byte[] g();

	public native String h();

	public native void c();

	public native void i();

	public native String j();

	public native String a(String prop, String defVal);
}
