package com.dorroro.codec2;

import java.util.Arrays;

/**
 * Converts the constants of an enum to and from their codes: row i of the codes is the code of
 * the constant with ordinal i.
 */
public abstract class EnumByteConverter implements Serializer {

	private final Class<? extends Enum<?>> enumType;
	private final byte[][] codes;

	protected EnumByteConverter(Class<? extends Enum<?>> enumType, byte[][] codes) {
		this.enumType = enumType;
		this.codes = codes;
	}

	@Override
	public Object deserialize(byte[] bin, int pos, int length) throws Exception {
		byte[] code = Arrays.copyOfRange(bin, pos, pos + length);
		Enum<?>[] constants = enumType.getEnumConstants();
		for (int i = 0; i < codes.length && i < constants.length; i++) {
			if (Arrays.equals(codes[i], code)) {
				return constants[i];
			}
		}
		throw new IllegalArgumentException("no " + enumType.getSimpleName() + " for code " + Arrays.toString(code));
	}

	@Override
	public byte[] serialize(Object object) throws Exception {
		if (!enumType.isInstance(object)) {
			throw new IllegalArgumentException(getClass().getSimpleName() + " not support type:"
					+ (object == null ? null : object.getClass()));
		}
		int ordinal = ((Enum<?>) object).ordinal();
		if (ordinal >= codes.length) {
			throw new IllegalArgumentException("no code for " + object);
		}
		return codes[ordinal].clone();
	}
}
