package com.pos.device;

/** Stand-in for the POS device SDK's start-up callback: a() runs once the SDK is ready. */
public interface SDKManagerCallback {
    void a();
}
