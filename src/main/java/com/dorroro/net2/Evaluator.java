/*
 * Per-type hook found by ProcessorRegistry.evaluate, which returns its int result.
 */
package com.dorroro.net2;

import com.dorroro.packet3.Packet;

public interface Evaluator {
	int write(Packet packet);
}
