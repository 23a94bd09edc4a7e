package com.dorroro.device2;

/**
 * State of the link to the K21 security module, as DeviceController keeps it.
 */
public enum DeviceStatus {
    DIS_CONNECTED, CONNECT_FAILED, SECURITY_ATTACK, PREPARED, BUSY, BUSY_IN_TRANSACTION, CMD_INVOKE
}
