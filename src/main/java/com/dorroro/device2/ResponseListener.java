package com.dorroro.device2;

/**
 * Told when the transaction time set with DeviceController.setTimeout runs out on the module.
 */
public interface ResponseListener {
    void onTimeout();
}
