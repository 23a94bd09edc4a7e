/*
 * Groups a key index (kept as keyMask), an algorithm id and an algorithm mode that defaults to 0;
 * EncryptRequest copies the id and mode from it.
 */
package com.dorroro.reader;

class AlgorithmSpec {
	private int keyMask;
	int algorithmMode = 0;
	int algorithmId;

	public AlgorithmSpec(int keyIndex, int algorithmId) {
		super();
		this.keyMask = keyIndex;
		this.algorithmId = algorithmId;
	}

	public AlgorithmSpec(int keyIndex, int algorithmId, int algorithmMode) {
		this(keyIndex, algorithmId);
		this.algorithmMode = algorithmMode;
	}
}
