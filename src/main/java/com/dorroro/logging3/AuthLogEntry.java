/*
 * Captures an authentication record from a connection's attributes at construction and renders it
 * as one comma-separated line in the Authority category.
 */
package com.dorroro.logging3;

import com.dorroro.net.Connection2;
import com.dorroro.util5.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

//日志字段依次为：
//0	认证时间	格式为：yyyyMMddHHmmss
//1	操作人
//2	设备编号	为空时输出NONE
//3	SAM序列号
//4	本地IP
//5	终端机IP
//6	认证方式
public class AuthLogEntry implements LogEntry {
	/**
	 * Being an instance field, the formatter is not shared between entries; SimpleDateFormat is
	 * not thread-safe.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private long createdAt = System.currentTimeMillis();
	private String deviceSn;
	private String samSn;
	private String accessAccount;

	private String localAddress;
	private String remoteAddress;
	private int mode;

	public AuthLogEntry(Connection2 connection, int mode) {
		deviceSn = (String) connection.getAttribute("DEVICE_SN");
		samSn = (String) connection.getAttribute("SAM_SN");
		accessAccount = (String) connection.getAttribute("ACCESS_ACCOUNT");
		// The local-IP column is filled from the connection's session id.
		localAddress = connection.getSessionId();
		remoteAddress = connection.getRemoteHost();
		this.mode = mode;
	}

	@Override
	public String getCategory() {
		return "Authority";
	}

	@Override
	public String toLogLine() {
		// Null attributes appear as the text null. The device number becomes NONE when
		// StringUtils2.isEmpty reports it empty. The time is when the entry was built, not when it
		// is written.
		return new StringBuilder()
				.append(dateFormat.format(new Date(createdAt))).append(",")
				.append(accessAccount).append(",")
				.append(StringUtils2.isEmpty(deviceSn) ? "NONE" : deviceSn).append(",")
				.append(samSn).append(",")
				.append(localAddress).append(",")
				.append(remoteAddress).append(",")
				.append(mode)
				.toString();
	}
}
