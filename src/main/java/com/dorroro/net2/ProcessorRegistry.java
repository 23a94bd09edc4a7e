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

		Processor finder = processors.get(packet.getType());

		if (finder == null) {
			return null;
		}

		return finder.process(packet);
	}

	public static void register(byte msgType, Validator vadtor) {
		validators.put(msgType, vadtor);
	}

	public static void register(byte msgType, Evaluator celtor) {
		writers.put(msgType, celtor);
	}

	public static void register(byte msgType, Processor finder) {
		processors.put(msgType, finder);
	}

	public static int validate(Packet packet) {
		if (packet == null) {
			return -1;
		}

		Validator vadator = validators.get(packet.getType());
		if (vadator == null) {
			return 0;
		}

		return vadator.validate(packet);
	}

	public static int evaluate(Packet packet) {
		if (packet == null) {
			return -1;
		}

		Evaluator celtor = writers.get(packet.getType());

		if (celtor == null) {
			return 0;
		}

		return celtor.write(packet);
	}
}
