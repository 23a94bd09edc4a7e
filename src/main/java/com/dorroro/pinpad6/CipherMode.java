/*
 * CBC or ECB cipher mode, with name lookup and a copied array of all values.
 */
package com.dorroro.pinpad6;

/*
	定义加密模式。
*/		
public enum CipherMode {
	CBC,		
	ECB;
	public static CipherMode fromName(final String name) {
		return java.lang.Enum.valueOf(CipherMode.class, name);
	}
	public static CipherMode[] allValues() {
		return CipherMode.values().clone();
	}
}
