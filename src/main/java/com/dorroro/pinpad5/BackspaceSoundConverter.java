/*
 * Maps KeySoundPolicy to the one-byte codes 0, 1 and 2 for PinPadConfig's backspace-key sound
 * field.
 */
package com.dorroro.pinpad5;

import com.dorroro.pinpad6.KeySoundPolicy;
import com.dorroro.codec2.EnumByteConverter;

/**
 * 退格键发声模式代码转换器
 */
public class BackspaceSoundConverter extends EnumByteConverter {

	public BackspaceSoundConverter() {
		super(KeySoundPolicy.class,
				new byte[][]{{0}, {1}, {2}});
	}
}
