package com.dorroro.bridge;

// Class and method names are the entry points of the native eptand_jni library.
class h {
    public native boolean a(String paramString1, String paramString2, int paramInt1, int paramInt2);

    public native boolean a(byte[] paramArrayOfByte, String paramString, int paramInt1, int paramInt2);

    static {
        // Runs once, at class initialization, before either native method can be called.
        System.loadLibrary("eptand_jni");
    }
}
