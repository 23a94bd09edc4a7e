package com.dorroro.cardreader3;

import com.dorroro.device9.DeviceType;
import com.dorroro.event.EventDispatcher;
import com.dorroro.track.Track;

import java.util.concurrent.TimeUnit;

/**
 * Polling takes card types without reader modes. The slot variant has no aesEnabled flag. Results
 * arrive only through the EventDispatcher.
 */
public interface ExtendedCardReader extends CardReader {
	/**
	 * 轮询
	 * @param prompt 提示信息
	 * @param timeout 超时时间
	 * @param tu 单位
	 * @param ed 事件回调
	 */
	void startPolling(String prompt,
					  DeviceType[] supportedTracks,
					  boolean shuffleEnabled, 
					  boolean aesEnabled, 
					  long timeout, 
					  TimeUnit tu,
					  EventDispatcher ed);
	
	/**
	 * 轮询(指定卡槽)
	 * @param prompt 提示信息
	 * @param supportedSlots 卡槽
	 * @param timeout 超时时间
	 * @param tu 时间单位
	 * @param ed 事件回调
	 */
	void startPollingForSlots(String prompt,
							  DeviceType[] supportedCards, 
							  boolean  shuffleEnabled, 
							  Track[] supportedSlots,
							  long timeout,
							  TimeUnit tu,
							  EventDispatcher ed);
}
