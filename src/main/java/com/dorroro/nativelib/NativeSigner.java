package com.dorroro.nativelib;

import com.dorroro.loader.AbiChecker;

public class NativeSigner {
	static {
		try {
			// Loads libWltRS the plain way only when the ABI's copy was not loaded; a thrown
			// exception is printed, not rethrown.
			if (!AbiChecker.getInstance().tryLoadLibrary("armeabi-v7a" ,"WltRS")) {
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
