package com.dorroro.emv8;

import com.dorroro.device9.DeviceSession;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger;

/**
 * The host side the local kernel's library is loaded with (EmvNative.loadProfile): the device
 * session and the transaction now running, whose controller hosts the entry tasks and dialogs.
 */
public class PaymentContext {
	final Logger logger = LogManager.getLogger(PaymentContext.class);
	private final DeviceSession session;
	volatile EmvTransaction transaction;

	PaymentContext(DeviceSession session) {
		this.session = session;
	}

	DeviceSession getSession() {
		return session;
	}

	/**
	 * The transaction started last takes over the kernel's requests.
	 */
	void register(EmvTransaction transaction) {
		this.transaction = transaction;
	}

	boolean isReady() {
		return transaction != null;
	}

	EmvController getHost() {
		return transaction.controller;
	}
}
