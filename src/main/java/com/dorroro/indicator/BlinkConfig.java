/*
 * Builds a blink command, code {29, 2}, whose reply is read as BlinkConfigInfo. The command
 * carries a one-byte blink count, a one-byte color bit mask and a two-byte interval. Each
 * constructor turns LightType values into bits of that mask: one takes a single light, the other
 * ORs several together.
 */
package com.dorroro.indicator;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.light.LightType;
import com.dorroro.message.ConfigAnnotation;
import com.dorroro.message.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(command = {29, 2}, response = BlinkConfigInfo.class)
public class BlinkConfig extends BaseConnection {

	// One bit per light, so several lights can share the color byte; the same five values appear
	// in IndicatorState and IndicatorColorConverter.
	private static final int BLUE_MASK = 1;
	private static final int GREEN_MASK = 2;
	private static final int YELLOW_MASK = 0x4;
	private static final int RED_MASK = 0x8;
	private static final int MAGCARD_MASK = 0x10;

	@FieldAnnotation(name = "闪烁次数", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int blinkCount;

	@FieldAnnotation(name = "指示灯颜色", index = 1, maxLength = 1, minLength = 1, codec = ByteSerializer.class)
	private byte color;

	// Held as an int but sent in two bytes through ShortSerializer, while blinkCount goes out in
	// one.
	@FieldAnnotation(name = "闪烁时间间隔", index = 2, maxLength = 2, minLength = 2, codec = ShortSerializer.class)
	private int blinkInterval;

	public BlinkConfig(LightType light, int blinkCount, int blinkInterval) {
		this.blinkCount = blinkCount;
		// A null or unlisted light matches no branch, leaving color at its default 0, so no light
		// bit is set.
		if (light == LightType.BLUE_LIGHT)
			color = (byte) BLUE_MASK;
		else if (light == LightType.GREEN_LIGHT)
			color = (byte) GREEN_MASK;
		else if (light == LightType.YELLOW_LIGHT)
			color = (byte) YELLOW_MASK;
		else if (light == LightType.RED_LIGHT)
			color = (byte) RED_MASK;
		else if (light == LightType.MAGCARD_LIGHT)
			color = (byte) MAGCARD_MASK;

		this.blinkInterval = blinkInterval;
	}

	public BlinkConfig(LightType[] lights, int blinkCount, int blinkInterval) {
		this.blinkCount = blinkCount;
		if (lights != null)
			for (LightType type : lights) {
				// ORing keeps earlier bits and makes duplicates harmless: {RED_LIGHT, BLUE_LIGHT,
				// RED_LIGHT} gives 0x08 | 0x01 = 0x09. A null array or null entries add nothing.
				if (type == LightType.BLUE_LIGHT)
					color = (byte) (color | BLUE_MASK);
				else if (type == LightType.GREEN_LIGHT)
					color = (byte) (color | GREEN_MASK);
				else if (type == LightType.YELLOW_LIGHT)
					color = (byte) (color | YELLOW_MASK);
				else if (type == LightType.RED_LIGHT)
					color = (byte) (color | RED_MASK);
				else if (type == LightType.MAGCARD_LIGHT)
					color = (byte) (color | MAGCARD_MASK);
			}

		this.blinkInterval = blinkInterval;
	}
}
