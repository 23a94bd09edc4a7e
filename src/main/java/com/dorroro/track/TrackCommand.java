package com.dorroro.track;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.pinpad6.KeySpec;

/**
 * 磁条卡命令的通用接口，包含解析磁道数据等命令.
 */
public interface TrackCommand extends DeviceDescriptor {
	/**
	 * 解析磁卡的各磁道数据.
	 *
	 * @param tracks 待解析的磁道
	 * @return 解析结果
	 */
	SwipeResult decodeTracks(Track[] tracks);

	/**
	 * 基于指定的密钥,解析磁卡的各个磁道数据.
	 *
	 * @param requestKey 指定的密钥
	 * @return 解析结果
	 */
	SwipeResult decodeTracksWith(Track[] tracks, KeySpec requestKey, TrackData ret);

	/**
	 * 基于指定的密钥和数据,解析磁卡的磁道数据.
	 *
	 * @return 解析结果
	 */
	SwipeResult decodeTracksRaw(Track[] tracks, KeySpec requestKey, byte[] buffer, TrackData ret);
}
