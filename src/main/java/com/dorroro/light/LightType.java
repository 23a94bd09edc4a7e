/*
 * Names the lights; fromName looks up a constant by exact name and allValues returns a new array
 * copy.
 */
package com.dorroro.light;

public enum LightType {
	BLUE_LIGHT,
	GREEN_LIGHT,
	YELLOW_LIGHT,
	RED_LIGHT,
	MAGCARD_LIGHT;
	
	public static LightType fromName(final String name) {
		return java.lang.Enum.valueOf(LightType.class, name);
	}
	
	public static LightType[] allValues() {
		return LightType.values().clone();
	}
}
