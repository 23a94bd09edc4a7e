/*
 * Decides what follows a processed step from the status in the transaction's data: advance,
 * complete, cancel or report an error. On CODE_OK a subclass can replace the plain advance with a
 * callback by overriding needsCallback and runCallback.
 */
package com.dorroro.emv7;

import com.dorroro.emv9.CodedException;

class ResultHandler implements StepHandler {
	final EmvTransaction transaction;

	ResultHandler(EmvTransaction emvTransaction) {
		this.transaction = emvTransaction;
	}

	private boolean isRejectCode(int c) {
		return c == EmvTransaction.CODE_ABORT;
	}

	@Override
	public void handle() {
		if (transaction.transInfo != null && transaction.transInfo.getTransactionStatus() != null) {
			final Integer code = transaction.transInfo.getTransactionStatus();
			// At ACCEPTED, status 3 sets the flag so advanceState goes to SENT. At any step,
			// status 2, 255, -2105 or 247 completes with false.
			if (transaction.step == TransactionStep.ACCEPTED && code == EmvTransaction.CODE_TC) {
				// flagged: the next step goes on to SENT instead of FINISHING
				transaction.flagged = true;
				transaction.advanceState();
			} else if (code == EmvTransaction.CODE_REVERSE || code == EmvTransaction.CODE_END || code == EmvTransaction.CODE_DEFER 
					|| code == EmvTransaction.CODE_TERMINATE) {
				transaction.completeTransaction(false);
			} else if (transaction.step == TransactionStep.ACCEPTED && code == EmvTransaction.CODE_ONLINE) {
				transaction.completeTransaction(true);
			} else {
				// CODE_OK runs the subclass callback on a new thread, or advances at once when no
				// callback is needed.
				if (code == EmvTransaction.CODE_OK) {
					if (needsCallback(code)) {
						transaction.runAsync(new Runnable() {
							public void run() {
								try {
									runCallback(code);
								} catch (Exception e) {
									transaction.handleError(e);
								}
							}
						});
					} else {
						transaction.advanceState();
					}
				} else if (isRejectCode(code)) {
					transaction.cancelTransaction();
				} else {
					// not handle if meet unknown rslt
					throw new CodedException(code, "unknown processingCode:" + code + ",currentStep:" + transaction.step);
				}
			}
		} else {
			// Missing data or a missing status is reported through handleError rather than thrown.
			transaction.handleError(new CodedException(-1, "processing meet unknown rslt:"
					+ (transaction.transInfo == null ? "transInfo == null" : "processCode == null")));
		}
	}

	protected boolean needsCallback(int code) {
		return false;
	}

	protected void runCallback(int code) {
	}
}
