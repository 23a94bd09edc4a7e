/*
 * Enter key modes passed to startConfiguredPinInput; fromName matches case-sensitively, so each
 * constant must be given exactly as spelled.
 */
package com.dorroro.pinpad6;

/*
	定义enter键触发方式。
*/		
public enum EnterKeyMode {
	DISABLE_ENTER,      // 不允许ENTER键，仅允许命令
	ENABLE_ENTER,       // 仅允许ENTER键,不允许命令
	ENABLE_COMMAND,   	// 仅允许命令,不允许ENTER键
	ENABLE_ENTER_COMMANG;	//	允许命令和允许ENTER键	
	public static EnterKeyMode fromName(final String name) {
		return java.lang.Enum.valueOf(EnterKeyMode.class, name);
	}
	public static EnterKeyMode[] allValues() {
		return EnterKeyMode.values().clone();
	}
}
