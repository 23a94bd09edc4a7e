/*
 * Serializes every access to one native device handle behind a process-wide singleton. open()
 * obtains the handle for the device name, the send, sendSecure and read methods forward it with
 * their arguments to NativeDevice, and close() releases it. The connection field is the shared
 * state. While it is null, calls return -1 (isIdle returns true) without touching native code, so
 * open() must run before anything else yields a device result.
 */
package com.dorroro.cardreader;

import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;

/**
 * Synchronized access to the native device opened by {@link #open()}.
 */
public class CryptoModule {
	static {
		// Loaded when the class initializes; if the library cannot be found, the first use of the
		// class fails with UnsatisfiedLinkError.
		System.loadLibrary("eptand_jni");
	}
	
	public static final int NO_VALUE = -1;
	public static final int CODE_A = 0;
	public static final int CODE_B = 1;
	public static final int CODE_C = 2;
	public static final int CODE_D = 3;
	public static final int CODE_E = 4;
	public static final int CODE_F = 5;
	public static final int CODE_G = 6;
	public static final int CODE_H = 7;
	public static final int CODE_I = 8;
	public static final int CODE_J = 9;
	public static final int CODE_K = 10;
	public static final int CODE_L = 11;
	public static final int CODE_M = 78;
	public static final int CODE_N = 69;
	public static final int CODE_O = 79;
	public static final int CODE_P = 7;
	public static final int CODE_Q = 8;
	public static final int CODE_R = 1;
	public static final int CODE_S = 2;
	public static final int CODE_T = 3;
	public static final int CODE_U = 4;
	public static final int CODE_V = 5;
	public static final int CODE_W = 6;
	public static final int CODE_X = 17;
	public static final int CODE_Y = 0;
	public static final int CODE_Z = 139;

	public static final int CODE_UB = 1;
	public static final int CODE_UC = 0x46;
	public static final int CODE_UD = 0x50;
	public static final int CODE_UE = 0x4f;
	public static final int CODE_UF = 0x44;
	public static final int CODE_UG = 0x47;
	public static final int CODE_UH = 0x30;
	public static final int CODE_UI = 0x45;
	public static final int CODE_UJ = 0x56;
	public static final int CODE_UK = 0x5a;
	public static final int CODE_UL = 78;
	public static final int CODE_UM = 0;
	public static final int CODE_UN = 1;
	public static final int CODE_UO = 0x37;
	public static final int CODE_UP = 0x43;
	public static final int CODE_UQ = 0x33;
	public static final int CODE_UR = 0x36;
	public static final int CODE_US = 0x56;	public static final int CODE_UT = 1;
	public static final int CODE_UU = 2;
	public static final int CODE_UV = 3;
	public static final int CODE_UW = 4;
	public static final int CODE_UX = 5;
	public static final int CODE_UY = 0x54;
	public static final int CODE_UZ = 0x50;
	public static final int CODE_AA = 0x30;
	public static final int CODE_AB = 5;
	/**
	 * Created eagerly, so getInstance never returns null and all callers share one connection.
	 */
	private static CryptoModule instance = new CryptoModule();
	
	/**
	 * Null means closed; set only by open() and cleared by close(), both under the instance lock.
	 */
	private NativeHandle connection;
	private NativeDevice calls = new NativeDevice();
	private String DEVICE_NAME = "MODEM";
	
	public static CryptoModule getInstance() {
		return instance;
	}

	public synchronized int send(int i, int j, int k) {
		if(connection == null) {
			return -1;
		}
		return calls.send(connection.getHandle(), i, j, k);
	}

	public synchronized int send(int i, ByteArray buffer) {
		if(connection == null) {
			return -1;
		}
		// A null buffer is swapped for a new empty ByteArray, so the native call always receives
		// an object.
		ByteArray target = buffer == null ? new ByteArray() : buffer;
		return calls.send(connection.getHandle(), i, target);
	}

	public synchronized int send(int i, String text) {
		if(connection == null) {
			return -1;
		}
		return calls.send(connection.getHandle(), i, text);
	}

	public synchronized int send(int i, byte[] bytes) {
		if(connection == null) {
			return -1;
		}
		return calls.send(connection.getHandle(), i, bytes);
	}

	/**
	 * Not synchronized itself: it cuts the range given by j and k with ByteUtils2.subBytes, and
	 * the lock is then taken by send(int, byte[]).
	 */
	public int send(int i, byte[] bytes, int j, int k) {
		return send(i, ByteUtils2.subBytes(bytes, j, k));
	}

	public synchronized int send(ByteArray buffer) {
		if(connection == null) {
			return -1;
		}
		ByteArray target = buffer == null ? new ByteArray() : buffer;
		return calls.send(connection.getHandle(), target);
	}

	public synchronized int send(String text) {
		if(connection == null) {
			return -1;
		}
		return calls.send(connection.getHandle(), text);
	}

	public synchronized int sendSecure(int i, int j, int k) {
		if(connection == null) {
			return -1;
		}
		return calls.sendSecure(connection.getHandle(), i, j, k);
	}

	public synchronized int sendSecure(int i, byte[] bytes, int j, int k) {
		if(connection == null) {
			return -1;
		}
		// Passes the whole array together with j and k to NativeDevice.send, with no slicing in
		// Java.
		return calls.send(connection.getHandle(), i, bytes, j, k);
	}
	
	public synchronized boolean isOpen() {
		return connection != null;
	}

	public synchronized int open() {
		// A second open() returns 0 without reopening; otherwise the new handle is stored before
		// its value is returned, so isOpen() is true from here on until close().
		if(connection != null) {
			return 0;
		}
		
		connection = NativeHandle.open(DEVICE_NAME);
		return connection.getValue();
	}

	public synchronized void close() {
		if(connection == null) {
			return;
		}
		
		// Released before clearing, so later calls return -1 and open() may obtain a fresh handle.
		connection.release();
		connection = null;
	}

	public synchronized int readStatus() {
		if(connection == null) {
			return -1;
		}
		return calls.readStatus(connection.getHandle());
	}
	
	public synchronized int readVersion() {
		if(connection == null) {
			return -1;
		}
		return calls.readVersion(connection.getHandle());
	}
	
	public synchronized int readMode() {
		if(connection == null) {
			return -1;
		}
		return calls.readMode(connection.getHandle());
	}
	
	public synchronized boolean isIdle() {
		if(connection == null) {
			// Reports idle when nothing is open, unlike the read methods, which return -1.
			return true;
		}
		return calls.isIdle(connection.getHandle());
	}
	
	public synchronized int readInfo() {
		if(connection == null) {
			return -1;
		}
		// The cast picks the String overload of send; a bare null would be ambiguous between the
		// String, ByteArray and byte[] forms.
		return calls.send(connection.getHandle(), 1, (String) null);
	}
}
