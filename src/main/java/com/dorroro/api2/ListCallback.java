package com.dorroro.api2;

import java.util.List;

/**
 * Receives a raw List of items with a count, or a message on its own.
 */
public interface ListCallback {
	void onList(List items, int count);
	void onMessage(String message);
}
