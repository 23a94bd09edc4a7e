// Stand-in for the AIDL stub of the reader authorisation service that another app provides: the
// binder is wrapped as it is.
package com.renletro.remote;

import android.os.IBinder;

public abstract class ReaderServiceStub {
    public static IReaderService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new IReaderService() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
