/*
 * Step handler for ONLINE_PENDING and COMPLETED. On CODE_OK it calls the callback's onApproved on
 * a separate thread, instead of advancing directly.
 */
package com.dorroro.emv7;

class PublishHandler extends ResultHandler implements StepHandler {
	final EmvTransaction transaction2;

	PublishHandler(EmvTransaction transaction) {
		super(transaction);
		this.transaction2 = transaction;
	}

	@Override
	protected boolean needsCallback(int code) {
		return true;
	}

	@Override
	protected void runCallback(int code) {
		try {
			transaction2.callback.onApproved(transaction2, transaction2.transInfo);
		} catch (Exception e) {
			transaction2.handleError(e);
		}
	}
}
