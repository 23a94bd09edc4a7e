/*
 * Declares native methods from the SenterEncryption library, which the static block loads once,
 * when the class is first initialized.
 */
package com.dorroro.senter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.loader.AbiChecker;

public class SenterCodec {

    static {
        // AbiChecker's armeabi-v7a load is tried first. If System.loadLibrary fails, it raises
        // UnsatisfiedLinkError, which is an Error that this catch does not stop.
        try {
            // 未能按 ABI 加载时，直接加载库
            if (!AbiChecker.getInstance().tryLoadLibrary("armeabi-v7a", "SenterEncryption")) {
                System.loadLibrary("SenterEncryption");
            }
        } catch (Exception ignore) {
            ThrowableExtension.printStackTrace(ignore);
        }
    }

    public native byte[] a();

    public native byte[] a(byte[] key, int type);
}
