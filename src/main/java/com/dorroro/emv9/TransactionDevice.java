package com.dorroro.emv9;

import com.dorroro.device9.DeviceDescriptor;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 交易设备
 */
public interface TransactionDevice extends DeviceDescriptor {
	/**
	 * 开始交易
	 * @param txnType 交易类型
	 * @param paramType 参数类型
	 * @param amount 金额
	 * @param timeout 超时时间
	 * @param tu 时间单位
	 * @deprecated 请使用TransactionData beginTransactionEx(int txnType, int paramType, BigDecimal amount, long timeout, TimeUnit tu, boolean useContactless);
	 * @see #beginTransactionEx(int, int, BigDecimal, long, TimeUnit, boolean)
	 */
	@Deprecated
	TransactionData beginTransaction(int txnType, int paramType, BigDecimal amount, long timeout, TimeUnit tu);

	/**
	 * 开始交易
	 * @param txnType 交易类型
	 * @param paramType 参数类型
	 * @param amount 金额
	 * @param timeout 超时时间
	 * @param tu 时间单位
	 * @return 交易数据
	 */
	TransactionData beginTransactionEx(int txnType, int paramType, BigDecimal amount, long timeout,
                                       TimeUnit tu, boolean useContactless);

	/**
	 * 请求金额
	 * @param amount 请求金额
	 * @param timeout 超时时间
	 * @param tu 时间单位
	 * @return 交易数据
	 */
	TransactionData requestAmount(BigDecimal amount, long timeout, TimeUnit tu);
	
	/**
	 * 设置设备侦听器
	 */
	void setListener(DeviceListener listener);
}
