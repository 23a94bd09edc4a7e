/*
 * Key dispersion modes held by CipherSpec; fromName needs the exact constant name and allValues
 * returns a new array.
 */
package com.dorroro.pinpad6;

/*
	定义密钥分散模式。
*/		
public enum DispersionMode {
	STANDARD,
	HANYIN,
	DOUBLE_DISPERSE,
	UMS;
	public static DispersionMode fromName(final String name) {
		return java.lang.Enum.valueOf(DispersionMode.class, name);
	}
	public static DispersionMode[] allValues() {
		return DispersionMode.values().clone();
	}
}
