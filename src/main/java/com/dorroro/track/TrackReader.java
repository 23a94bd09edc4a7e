package com.dorroro.track;

import com.dorroro.pinpad6.KeySpec;

/**
 * 磁条读卡命令的通用接口.
 */
public interface TrackReader extends TrackCommand {
	/**
	 * 读磁道数据.
	 */
	SwipeResult readTracks(String type, String userInput, KeySpec key, TrackData data);
}
