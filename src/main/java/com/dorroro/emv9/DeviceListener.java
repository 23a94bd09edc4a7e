package com.dorroro.emv9;

/**
 * Listens to a TransactionDevice (setListener).
 */
public interface DeviceListener {
}
