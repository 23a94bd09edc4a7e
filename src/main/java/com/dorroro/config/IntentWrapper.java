/*
 * Base for the extra-backed wrappers; a null Intent becomes an empty one, so intent starts
 * non-null.
 */
package com.dorroro.config;

import android.content.Intent;

public class IntentWrapper {

	protected Intent intent = null;

	public IntentWrapper(Intent intent) {
		this.intent = intent == null ? new Intent() : intent;
	}

	public Intent getIntent() {
		return intent;
	}

}
