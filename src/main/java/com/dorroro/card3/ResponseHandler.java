/*
 * Receives an async reply for AbstractCommand. It releases the owner's pending registration,
 * checks the reply's card name, and routes the result to onData or onError.
 */
package com.dorroro.card3;

import android.os.Parcel;

abstract class ResponseHandler extends Callback2 {

    private AbstractCommand owner;
    private String expectedName = null;

    @Override
    protected final void handleParcel(final Parcel parcel) {
        // Replies that arrive before setOwner are dropped.
        if (owner == null) {
            return;
        }
        // cancel runs before the name check, so even a reply carrying another name clears the
        // pending request and lets startAsync send again.
        owner.cancel();
        handleParcel2(parcel);
    }


    protected void setOwner(AbstractCommand owner) {
        this.owner = owner;
    }

    protected final void setExpectedName(String expectedName) {
        this.expectedName = expectedName;
    }

    protected abstract void onData(byte[] data);

    protected boolean isSuccess(int code) {
        return code == 0;
    }

    protected abstract void onError(int errorCode);

    protected final void handleParcel2(final Parcel parcel) {
        // Reply layout is name, int code, then a byte array that is read only on success.
        String name = parcel.readString();
        if (!name.equals(expectedName)) {
            return;
        }
        int errorCode = parcel.readInt();
        if (isSuccess(errorCode)) {
            onData(parcel.createByteArray());
        } else {
            onError(errorCode);
        }
    }
}
