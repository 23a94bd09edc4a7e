/*
 * Declares native methods from the SenterEncryption library, which the static block loads when the
 * class is first initialized.
 */
package com.dorroro.senter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.loader.AbiChecker;

public class SenterCrypto {

    static {
        try {
            // 未能按 ABI 加载时，直接加载库
            if (!AbiChecker.getInstance().tryLoadLibrary("armeabi-v7a", "SenterEncryption")) {
                System.loadLibrary("SenterEncryption");
            }
        } catch (Exception ignore) {
            ThrowableExtension.printStackTrace(ignore);
        }
    }

    public native byte[] a(byte[] key, byte[] data, int type);

    public native byte[] b(byte[] key, byte[] data, int type);
}
