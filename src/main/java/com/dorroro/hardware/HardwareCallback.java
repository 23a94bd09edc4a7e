package com.dorroro.hardware;

import com.dorroro.emv9.TransactionCallback;

/**
 * A transaction callback that also answers the local kernel's questions about the card-reading
 * hardware. managesDevice true means the caller drives the device itself, so EmvController makes
 * no DeviceController of its own.
 */
public interface HardwareCallback extends TransactionCallback {

	boolean managesDevice();

	boolean swallowCard();

	boolean encryptCardData();

	boolean confirmCardRead();

	boolean acceptSensor(SensorType sensorType, String group);

	boolean demagnetizeCard();

	int getCardReadMode();

	int showPrompt(String key, String group, boolean result, int showTime);

	int getDisplayTimeout();

	int getRetryLimit();
}
