package com.dorroro.nativelib;

import com.dorroro.loader.AbiChecker;

public class NativeSigner {
	static {
		try {
			// Loads libWltRS only when the check returns false; a thrown exception is printed, not
			// rethrown.
			if (!AbiChecker.getInstance().check("armeabi-v7a" ,"WltRS")) {
				System.loadLibrary("WltRS");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public NativeSigner() {
	}

	// Implemented in libWltRS
	public native int a(String first, String second);
}
