/*
 * Maps KeySoundMode to the one-byte codes 0, 1 and 2 for PinPadConfig's cancel-key sound field.
 */
package com.dorroro.pinpad5;

import com.dorroro.pinpad6.KeySoundMode;
import com.dorroro.codec2.EnumByteConverter;

/**
 * <p>
 * 取消键发声模式代码转换器
 * </p>
 */
public class CancelSoundConverter extends EnumByteConverter {

	public CancelSoundConverter() {
		super(KeySoundMode.class,
				new byte[][]{{0}, {1}, {2}});
	}
}
