package com.dorroro.file2;

/**
 * 设备返回的命令操作状态.
 */
public enum SystemStatus {
	/** 成功 */
	CMD_SUCCESS(0),
	/** 系统异常 */
	CMD_SYSTEM_FAILED(1),
	/** 数据超长 */
	CMD_CONTENT_EXCEED(2);

	private int code;

	private SystemStatus(int code) {
		this.code = code;
	}

	/**
	 * 根据系统状态码名称获取系统状态码
	 * @param name 状态码名称
	 * @return 状态码常量
	 */
	public static SystemStatus fromName(String name) {
		// Names must match a constant exactly; anything else throws IllegalArgumentException.
		return valueOf(SystemStatus.class, name);
	}

	/**
	 * 根据状态码获取其描述字符串
	 * @param code 状态码
	 * @return 状态码描述
	 */
	public static String describe(int code) {
		// These codes match the constants' getCode values; any other code still gets a text that
		// includes the number.
		switch(code) {
			case 0:
				return "成功";
			case 1:
				return "文件系统错误";
			case 2:
				return "内容长度超限";
			default:
				return "未知错误(" + code + ")";
		}
	}

	/**
	 * @return 状态码常量列表的备份数组
	 */
	public static SystemStatus[] valuesCopy() {
		return (SystemStatus[]) values().clone();
	}

	public int getCode() {
		return code;
	}
}
