/*
 * Server-side Binder base for IEmvServer: onTransact checks the interface token, maps transaction
 * codes 1, 2 and 3 to getCardBinder, getContactlessBinder and getKernelBinder, and writes the
 * resulting binder after a no-exception marker. asInterface returns the local implementation when
 * the binder lives in this process and an EmvServerProxy otherwise; null stays null.
 */
package com.dorroro.emv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EmvServerStub extends Binder implements IEmvServer {
    private static final String DESCRIPTOR = "com.centerm.dev.emv.IEmvServer";
    /**
     * The values, not the declaration order, define the protocol: 1 card, 2 contactless, 3 kernel,
     * and EmvServerProxy sends the same constants.
     */
    static final int TRANSACTION_ONE = 1;
    static final int TRANSACTION_THREE = 3;
    static final int TRANSACTION_TWO = 2;

    public EmvServerStub() {
        attachInterface(this, "com.centerm.dev.emv.IEmvServer");
    }

    public static IEmvServer asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.centerm.dev.emv.IEmvServer");
        // The instanceof check covers a local object registered under this descriptor but of
        // another type; such a binder is proxied instead of cast.
        if (iin == null || !(iin instanceof IEmvServer)) {
            return new EmvServerProxy(binder);
        }
        return (IEmvServer) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_ONE /*1*/:
                data.enforceInterface("com.centerm.dev.emv.IEmvServer");
                IBinder _result = getCardBinder();
                // writeNoException must come before the binder because the proxy calls
                // readException before readStrongBinder.
                reply.writeNoException();
                reply.writeStrongBinder(_result);
                return true;
            case TRANSACTION_TWO /*2*/:
                data.enforceInterface("com.centerm.dev.emv.IEmvServer");
                IBinder _result2 = getContactlessBinder();
                reply.writeNoException();
                reply.writeStrongBinder(_result2);
                return true;
            case TRANSACTION_THREE /*3*/:
                data.enforceInterface("com.centerm.dev.emv.IEmvServer");
                IBinder _result3 = getKernelBinder();
                reply.writeNoException();
                reply.writeStrongBinder(_result3);
                return true;
            // IBinder.INTERFACE_TRANSACTION
            case 1598968902:
                reply.writeString("com.centerm.dev.emv.IEmvServer");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
