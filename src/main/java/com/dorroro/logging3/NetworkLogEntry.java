/*
 * Records one packet seen on a connection. The connection's attributes and the time are captured
 * at construction, and toLogLine adds the packet's length, type and subtype, in the NetWork
 * category.
 */
package com.dorroro.logging3;

import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetworkLogEntry implements LogEntry {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private Packet packet = null;
	private long timeMillis;
	private String deviceSn;
	private String samSn;
	private String accessAccount;

	private String localAddress;
	private String remoteAddress;

	public NetworkLogEntry(Connection2 conn, Packet packet) {
		this.packet = packet;
		timeMillis = System.currentTimeMillis();
		deviceSn = (String) conn.getAttribute("DEVICE_SN");
		samSn = (String) conn.getAttribute("SAM_SN");
		accessAccount = (String) conn.getAttribute("ACCESS_ACCOUNT");
		localAddress = conn.getSessionId();
		remoteAddress = conn.getRemoteHost();
	}

	private String toHex(byte b) {
		// Masking with 0xff maps a negative byte into 0–255, and one digit is padded: -1 gives FF,
		// 5 gives 05.
		String s = Integer.toHexString(b & 0xff).toUpperCase();
		return s.length() < 2 ? "0" + s : s;
	}

	@Override
	public String getCategory() {
		return "NetWork";
	}

	@Override
	public String toLogLine() {
		// The seventh column keeps the millisecond digits from the ninth on, the last 5 of a
		// 13-digit value; the length is body length plus 7, so a 20-byte body shows (27).
		return new StringBuilder()
				.append(dateFormat.format(new Date(timeMillis))).append(",")
				.append(accessAccount).append(",")
				.append(StringUtils2.isEmpty(deviceSn) ? "NONE" : deviceSn).append(",")
				.append(samSn).append(",")
				.append(localAddress).append(",")
				.append(remoteAddress).append(",")
				.append(String.valueOf(timeMillis).substring(8)).append(",")
				.append("(").append(7 + packet.getBodyLength()).append(") ")
				.append(toHex(packet.getType())).append(" ")
				.append(toHex(packet.getSubType()))
				.toString();
	}
}
