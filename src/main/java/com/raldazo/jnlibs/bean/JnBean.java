package com.raldazo.jnlibs.bean;

import android.content.Context;

/**
 * Base of every JSON reply: err is 0 when the call succeeded, desc tells why it did not.
 */
public class JnBean {

	protected int err;
	protected String desc;

	public int getErr() {
		return err;
	}

	public String getDesc() {
		return desc;
	}

	public boolean valid() {
		return err == 0;
	}

	/**
	 * Subclasses may act on particular codes with the context (e.g. send a broadcast).
	 */
	public boolean valid(Context context) {
		return valid();
	}
}
