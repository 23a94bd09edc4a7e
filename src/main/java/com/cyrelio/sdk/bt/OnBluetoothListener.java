package com.cyrelio.sdk.bt;

/** The reader link: connected or not, and lost after it was up. */
public interface OnBluetoothListener {
    void connectResult(boolean connected);

    void connectionLost();
}
