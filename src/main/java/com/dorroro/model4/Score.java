/*
 * Extends AccountInfo with a nullable Long value and its getter and setter.
 */
package com.dorroro.model4;

import com.dorroro.web2.AccountInfo;

@SuppressWarnings("javadoc")
public class Score extends AccountInfo {

	private Long value;
	
	public void setValue(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}
}
