/*
 * Builds the indicator state command, code {29, 18}, answered by IndicatorStateInfo. It sends a
 * status byte followed by a color mask byte, built by ORing one bit per requested light.
 */
package com.dorroro.indicator;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.light.LightType;
import com.dorroro.message.ConfigAnnotation;
import com.dorroro.message.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;

@ConfigAnnotation(command = {29, 18}, response = IndicatorStateInfo.class)
public class IndicatorState extends BaseConnection {
	// Status values for the constructor; it stores the byte as given and does not check it against
	// these three.
	public static final byte STATUS_ON = 1;
	public static final byte STATUS_OFF = 0;
	public static final byte STATUS_BLINK = 2;
	
	private static final int BLUE_MASK = 1;
	private static final int GREEN_MASK = 2;
	private static final int YELLOW_MASK = 0x4;
	private static final int RED_MASK = 0x8;
	private static final int MAGCARD_MASK = 0x10;
	
	@FieldAnnotation(name = "指示灯状态", index = 0, maxLength = 1, minLength = 1, codec = ByteSerializer.class) 
	private byte status;
	
	@FieldAnnotation(name = "指示灯颜色", index = 1, maxLength = 1, minLength = 1, codec = ByteSerializer.class) 
	private byte colorMask;

	// Bits build up from colorMask's default 0: {GREEN_LIGHT, MAGCARD_LIGHT} gives 0x02 | 0x10 =
	// 0x12, while a null array leaves the mask at 0.
	public IndicatorState(byte status, LightType[] lights) {
		this.status = status;
		if (lights != null)
			for (LightType type : lights) {
				if (type == LightType.BLUE_LIGHT) {
					colorMask = (byte)(colorMask | BLUE_MASK);
				} 
				else if (type == LightType.GREEN_LIGHT) {
					colorMask = (byte)(colorMask | GREEN_MASK);
				} 
				else if (type == LightType.YELLOW_LIGHT) {
					colorMask = (byte)(colorMask | YELLOW_MASK);
				} 
				else if (type == LightType.RED_LIGHT) {
					colorMask = (byte)(colorMask | RED_MASK);
				} 
				else if (type == LightType.MAGCARD_LIGHT) {
					colorMask = (byte)(colorMask | MAGCARD_MASK);
				}
			}
	}
}
