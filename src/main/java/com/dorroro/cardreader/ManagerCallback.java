/*
 * Receives CardManager2 replies under code 1281. It unregisters itself, decodes the reply as a
 * status, text or raw bytes, and forwards the result to the manager's current CardEventListener,
 * doing nothing when no listener is set.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.task.MainThreadTask;

import java.io.UnsupportedEncodingException;

class ManagerCallback extends MainThreadTask {

    final CardManager2 manager;

    public ManagerCallback(CardManager2 cardManager) {
        super();
        this.manager = cardManager;
    }

    @Override
    public final int getCode() {
        return 1281;
    }

    public void dispatchInt(int status) {
        if (this.manager.listener != null) {
            this.manager.listener.onIntResult(status);
        }
    }

    @Override
    protected final void handleParcel(Parcel parcel) {
        // Unregistered before decoding, and CardManager2.sendValue registers it again for each
        // request.
        MasterController.getInstance().unregisterObserver(this);
        int status = parcel.readInt();
        if (status == 0) {
            byte[] payload = parcel.createByteArray();
            // When no charset is detected or the charset name is unsupported, the payload goes to
            // dispatchBytes instead.
            String charset = CharsetDetector.detectCharset(payload);
            if (charset != null) {
                try {
                    dispatchString(new String(payload, charset));
                    return;
                } catch (UnsupportedEncodingException e) {
                }
            }
            dispatchBytes(payload);
            return;
        }
        dispatchInt(status);
    }

    public void dispatchString(String text) {
        if (this.manager.listener != null) {
            this.manager.listener.onStringResult(text);
        }
    }

    public void dispatchBytes(byte[] payload) {
        // A listener that does not also implement ByteArrayListener never sees the raw payload.
        if (this.manager.listener != null && (this.manager.listener instanceof ByteArrayListener)) {
            ((ByteArrayListener) this.manager.listener).onBytes(payload);
        }
    }

    @Override
    public void execute() {
        if (this.manager.listener != null) {
            this.manager.listener.onEmpty();
        }
    }
}
