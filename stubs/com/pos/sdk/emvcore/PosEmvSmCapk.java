package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel service's SM CA public key record (the terminal can't be had): passed through to the service as it is. */
public class PosEmvSmCapk {
}
