/*
 * Operation types checked by supportsOperation and passed to calculate and runDataOperation;
 * lookup by exact name.
 */
package com.dorroro.pinpad6;

/*
	操作类型。
*/		
public enum OperationType {
	DATAENCRYPT,
	PININPUT,
	MAC;
	public static OperationType fromName(final String name) {
		return java.lang.Enum.valueOf(OperationType.class, name);
	}
	public static OperationType[] allValues() {
		return OperationType.values().clone();
	}
}
