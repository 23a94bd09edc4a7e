/*
 * Maps KeySoundState to the one-byte codes 0, 1 and 2 for PinPadConfig's confirm-key sound field.
 */
package com.dorroro.pinpad5;

import com.dorroro.pinpad6.KeySoundState;
import com.dorroro.codec2.EnumByteConverter;

/**
 * <p>
 * 确认键发声模式代码转换器
 * </p>
 */
public class ConfirmSoundConverter extends EnumByteConverter {

	public ConfirmSoundConverter() {
		super(KeySoundState.class,
				new byte[][]{{0}, {1}, {2}});
	}
}
