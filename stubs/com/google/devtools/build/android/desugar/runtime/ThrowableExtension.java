// Stand-in for the desugar runtime's ThrowableExtension, which the Android build tool adds to a
// desugared app and no registry serves: the members that the files call, handed on to Throwable.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, java.io.PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
