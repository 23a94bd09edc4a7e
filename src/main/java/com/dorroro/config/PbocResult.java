/*
 * Records a state string, an int error code and an error description as extras. Each setter
 * returns this so calls can be chained, e.g. new PbocResult().setState(s).setErrorCode(c).
 */
package com.dorroro.config;

import android.content.Intent;

public class PbocResult extends IntentWrapper {

	public static final String EXTRA_PBOC_STATE  = "pboc_state";
	public static final String EXTRA_PBOC_ERROR_CODE = "pboc_error_code";
	public static final String EXTRA_PBOC_ERROR_DESCRIPTION = "pboc_error_description";

	public PbocResult() {
		super(new Intent());
	}

	public PbocResult(Intent intent) {
		super(intent);
	}

	public PbocResult setState(String state) {
		intent.putExtra(EXTRA_PBOC_STATE, state);
		return this;
	}

	public String getState() {
		return intent.getStringExtra(EXTRA_PBOC_STATE);
	}

	public PbocResult setErrorCode(int errorCode) {
		intent.putExtra(EXTRA_PBOC_ERROR_CODE, errorCode);
		return this;
	}

	public int getErrorCode() {
		// Returns 143 when no code was stored, so an explicitly stored 143 cannot be told apart
		// from a missing one.
		return intent.getIntExtra(EXTRA_PBOC_ERROR_CODE, 143);
	}

	public PbocResult setErrorDescription(String errorDescription) {
		intent.putExtra(EXTRA_PBOC_ERROR_DESCRIPTION, errorDescription);
		return this;
	}

	public String getErrorDescription() {
		return intent.getStringExtra(EXTRA_PBOC_ERROR_DESCRIPTION);
	}

}
