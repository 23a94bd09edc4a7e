package com.dorroro.commu;

import android.content.Context;

import com.dorroro.comm.Channel;
import com.dorroro.comm.HttpRequest;
import com.dorroro.errors.CommuException;
import com.dorroro.exception.CommException;
import com.dorroro.language.LanguageUtils;
import com.dorroro.util6.XmlConfigReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The order channel over a plain socket: the SSL transport's settings, frames and error codes
 * without the handshake.
 */
public class PlainSocketTransport implements Transport {
	private Socket socket;
	private String host;
	private int port;
	private int timeoutSeconds;

	@Override
	public void init(Context context, HttpRequest param) throws CommException {
		if (param == null) {
			XmlConfigReader reader = new XmlConfigReader();
			host = reader.readStringConfig(context, "commu.xml", "ip");
			port = reader.readIntConfig(context, "commu.xml", "port");
			timeoutSeconds = reader.readIntConfig(context, "commu.xml", "timeout");
		} else {
			host = param.getHost();
			port = param.getPort();
			timeoutSeconds = param.getTimeout();
		}
	}

	@Override
	public void connect() throws CommuException {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeoutSeconds * 1000);
		} catch (Exception e) {
			throw new CommuException(1, LanguageUtils.getInstance().localize("连接错误", "Connection error"));
		}
	}

	@Override
	public void send(byte[] data) throws CommuException {
		Channel codec = CommuManager.getInstance().getCodec();
		try {
			byte[] frame;
			if (codec == null) {
				frame = new byte[data.length + 2];
				frame[0] = (byte) ((data.length >> 8) & 0xFF);
				frame[1] = (byte) (data.length & 0xFF);
				System.arraycopy(data, 0, frame, 2, data.length);
			} else {
				frame = codec.encode(data);
			}
			socket.getOutputStream().write(frame);
		} catch (IOException e) {
			throw new CommuException(2, LanguageUtils.getInstance().localize("发送错误", "Send the wrong"));
		}
	}

	@Override
	public byte[] receive() throws CommuException {
		Channel codec = CommuManager.getInstance().getCodec();
		try {
			socket.setSoTimeout(timeoutSeconds * 1000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			if (codec == null) {
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				return body;
			}
			byte[] head = null;
			if (codec.getType() > 0) {
				head = new byte[codec.getType()];
				in.readFully(head);
			}
			int len = codec.checksum(head);
			if (len > 0) {
				head = new byte[len];
				in.readFully(head);
			}
			return codec.decode(head);
		} catch (IOException e) {
			throw new CommuException(3, LanguageUtils.getInstance().localize("接收IO错误", "Receive IO error"));
		}
	}

	@Override
	public void disconnect() throws CommuException {
		try {
			socket.close();
			socket = null;
		} catch (Exception e) {
			throw new CommuException(6, LanguageUtils.getInstance().localize("关闭链接出错", "Close link error"));
		}
	}
}
