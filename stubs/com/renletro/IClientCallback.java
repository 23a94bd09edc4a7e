// Stand-in for the cloud-reader SDK's callback (the SDK's cloud protocol is not in the project):
// told when the Bluetooth reader connects or disconnects.
package com.renletro;

public interface IClientCallback {
    void onBtState(boolean connected);
}
