package com.dorroro.cardreader3;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.device9.DeviceType;
import com.dorroro.event.EventDispatcher;
import com.dorroro.card8.CardType;

import java.util.concurrent.TimeUnit;

/**
 * 
 * 读卡器设备
 */
public interface CardReader extends DeviceDescriptor {
	/**
	 * 同步读卡
	 * @param prompt 提示信息
	 * @param timeout 超时时间
	 * @param tu 单位
	 * @return 读卡结果
	 */
	CardReadResult startReading(String prompt, DeviceType[] supportedCards, 
			CardType[] supportedModes, boolean shuffleEnabled, boolean aesEnabled, long timeout, TimeUnit tu);
	
	
	/**
	 * 异步读卡
	 * @param prompt 提示信息
	 * @param timeout 超时时间
	 * @param tu 单位
	 * @param ed 事件回调
	 */
	void startReadingAsync(String prompt, DeviceType[] supportedCards, 
			CardType[] supportedModes, boolean shuffleEnabled, boolean aesEnabled, long timeout, 
			TimeUnit tu, EventDispatcher ed);
	
	/** 停止读卡 */
	void stop();
	
	/** 释放读卡器 */
	void release();
	
	/**
	 * 支持的类型
	 * @return 返回类型列表
	 */
	DeviceType[] getSupportedTypes();
	
	/**
	 * 可用的类型
	 * @return 返回类型列表
	 */
	DeviceType[] getAvailableTypes();
}
