package com.dorroro.track;

/**
 * 磁卡磁道枚举类，包括一道、二道和三道.
 */
public enum Track {
	/** 一磁道 */
	READ_FIRST_TRACK,
	/** 二磁道 */
	READ_SECOND_TRACK,
	/** 三磁道 */
	READ_THIRD_TRACK;

	/**
	 * 根据磁道名称获取磁道
	 * @param name 磁道名称
	 * @return 磁道常量
	 */
	public static Track fromName(String name) {
		// The name must match exactly, for example READ_SECOND_TRACK.
		return valueOf(Track.class, name);
	}

	/**
	 * @return 磁道常量列表的备份数组
	 */
	public static Track[] valuesCopy() {
		// Returns a copy the caller may reorder.
		return (Track[]) values().clone();
	}
}
