package com.dorroro.messaging;

import com.dorroro.util4.UsageCounter;

public abstract class Listener {

	private final static UsageCounter logger = new UsageCounter(255L);
	/**
	 * Fixed at construction from one counter shared by every Listener instance.
	 */
	private final String name = "DM-Listener-" + logger.next(Listener.class);

	/**
	 * Handles data passed to this listener.
	 * @param toAnalyze data to examine
	 * @param originalChain original data
	 */
	public abstract void onReceive(byte[] toAnalyze, byte[] originalChain);

	public String getName() {
		return name;
	}

}
