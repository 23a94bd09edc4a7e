/*
 * Maps KeySoundLevel to the one-byte codes 0, 1 and 2 for PinPadConfig's digit-key sound field.
 */
package com.dorroro.pinpad5;

import com.dorroro.pinpad6.KeySoundLevel;
import com.dorroro.codec2.EnumByteConverter;

/**
 * <p>
 * 数字键发声模式代码转换器
 * </p>
 */
public class DigitSoundConverter extends EnumByteConverter {


	public DigitSoundConverter() {
		super(KeySoundLevel.class,
				new byte[][]{{0}, {1}, {2}});
	}
}
