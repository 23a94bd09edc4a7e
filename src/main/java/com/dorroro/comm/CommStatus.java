/*
 * Defines five communication states numbered 0 to 4 and turns a state into display text, passing a
 * Chinese and an English form of each text to LanguageUtils.localize.
 */
package com.dorroro.comm;

import com.dorroro.language.LanguageUtils;

public class CommStatus {
	public static final int STATE_INIT = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_SENDING = 2;
	public static final int STATE_RECEIVING = 3;
	public static final int STATE_COMPLETE = 4; 

	public static String describeState(int state) {
		String msg = null;
		switch (state) {
		case STATE_INIT:
			msg = LanguageUtils.getInstance().localize("初始化通讯", "Initialization communication");
			break;
		case STATE_CONNECTING:
			msg = LanguageUtils.getInstance().localize("正在连接服务器", "The server is being connected");
			break;
		case STATE_SENDING:
			msg = LanguageUtils.getInstance().localize("正在发送数据", "Sending data");
			break;
		case STATE_RECEIVING:
			msg = LanguageUtils.getInstance().localize("正在接收数据", "Receiving data");
			break;
		case STATE_COMPLETE:
			msg = LanguageUtils.getInstance().localize("通讯完成", "Communications to complete");
			break;
			
		// Any other value, such as -1 or 5, lands here and is described as an unknown state rather
		// than rejected.
		default:
			msg = LanguageUtils.getInstance().localize("未知状态", "Unknown state");
			break;
		}
		
		return msg;
	}
}
