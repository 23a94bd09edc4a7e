package com.dorroro.protocol;

public enum ResponseStatus {
	SUCCESS,
	FAILED,
	USER_CANCELED
}
