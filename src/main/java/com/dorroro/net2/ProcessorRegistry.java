/*
 * Static registry keyed by packet type byte with three maps: validators gate a request, processors
 * build its reply, and writers are consulted through evaluate. Each register overload replaces any
 * earlier entry for the same type. The maps are unsynchronized, so registration belongs before the
 * server starts.
 */
package com.dorroro.net2;

import com.dorroro.packet3.Packet;

import java.util.HashMap;
import java.util.Map;

public class ProcessorRegistry {
	private static Map<Byte, Processor> processors = new HashMap<Byte, Processor>();
	private static Map<Byte, Validator> validators = new HashMap<Byte, Validator>();
	private static Map<Byte, Evaluator> writers = new HashMap<Byte, Evaluator>();

	public static Packet dispatch(Packet packet) {
		if (packet == null) {
			return null;
		}

		Processor processor = processors.get(packet.getType());

		if (processor == null) {
			return null;
		}

		return processor.process(packet);
	}

	public static void register(byte msgType, Validator validator) {
		validators.put(msgType, validator);
	}

	public static void register(byte msgType, Evaluator evaluator) {
		writers.put(msgType, evaluator);
	}

	public static void register(byte msgType, Processor processor) {
		processors.put(msgType, processor);
	}

	public static int validate(Packet packet) {
		if (packet == null) {
			// The -1 for a null packet reaches TcpServer as an error reply with subtype 0xFF. A
			// type with no validator returns 0 and is dispatched unchecked.
			return -1;
		}

		Validator validator = validators.get(packet.getType());
		if (validator == null) {
			return 0;
		}

		return validator.validate(packet);
	}

	public static int evaluate(Packet packet) {
		if (packet == null) {
			return -1;
		}

		Evaluator evaluator = writers.get(packet.getType());

		if (evaluator == null) {
			return 0;
		}

		return evaluator.write(packet);
	}
}
