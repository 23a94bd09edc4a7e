/*
 * Holds an id, a label and a payload for a protocol message, and logs the id and the label as text
 * when they are set. Only id has a getter.
 */
package com.dorroro.printer2;

import android.util.Log;

public class ProtocolLabel {
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private byte[] id = new byte[2];
    private byte[] label = new byte[2];
    private byte[] payload = new byte[2];
    private int status = 0;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(byte[] id) {
        this.id = id;
        Log.i("strID", new String(id));
    }

    public byte[] getId() {
        return this.id;
    }

    public void setLabel(byte[] label) {
        // The stored label is "ulabel_" followed by the given bytes, so "ab" becomes the 9 bytes
        // of "ulabel_ab". Both conversions use the default charset.
        byte[] flag = "ulabel_".getBytes();
        this.label = new byte[flag.length + label.length];
        System.arraycopy(flag, 0, this.label, 0, flag.length);
        System.arraycopy(label, 0, this.label, flag.length, label.length);
        Log.i("strLabel", new String(this.label));
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
