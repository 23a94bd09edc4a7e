package com.dorroro.printer;

/**
 * 预定义打印机状态监听接口事件
 */
public interface PrintCallback {
	/**
	 * 队列打印成功回调
	 */
	void onSuccess();
	/**
	 * 队列打印错误回调
	 * @param code 错误代码
	 * @param msg 错误信息
	 */
	void onError(int code, String msg);
}
