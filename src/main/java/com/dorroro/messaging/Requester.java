package com.dorroro.messaging;

/**
 * The link a session sends its requests over, and the failure of the last send, if any.
 */
class Requester {

	final AbstractPrintManager client;
	final BaseConnection2 connection;
	volatile boolean failed;
	volatile Throwable failure;

	Requester(AbstractPrintManager client, BaseConnection2 connection) {
		this.client = client;
		this.connection = connection;
	}
}
