package com.dorroro.di;

import java.util.EventObject;

/** What SwipeDevice tells its listeners: the kind of event and its text. */
public class SwipeEvent extends EventObject {
	public static final int STATE = 0;
	public static final int CONNECTED = 1;
	public static final int DISCONNECTED = 2;
	public static final int INFO = 3;
	public static final int DATA = 4;
	public static final int CARD_INSERTED = 5;
	public static final int CARD_REMOVED = 6;

	private final int type;
	private final String value;

	public SwipeEvent(Object source, int type, String value) {
		super(source);
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
