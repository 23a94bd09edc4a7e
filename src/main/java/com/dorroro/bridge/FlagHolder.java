/*
 * Holds one boolean flag, which is false until set.
 */
package com.dorroro.bridge;

public class FlagHolder {
	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
