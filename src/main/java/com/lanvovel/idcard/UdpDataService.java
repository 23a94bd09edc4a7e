/*
 * Exchanges UDP datagrams with a reader at readerIp, using one socket bound to local port 8018 and
 * sending to remote port 8018. sent() transmits on that socket. startreceive() runs a background
 * task that waits for a single reply on the same socket, logs it, checks its first two bytes, and
 * may post message 14 to the handler. stop() closes the shared socket, which ends any pending
 * receive.
 */
package com.lanvovel.idcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class UdpDataService {
	private SharedPreferences systemPreference;
	private boolean udpServerSwitch = true;
	private boolean udpHeartOrPush = true;
	private Boolean serverSwitch = true;

	/** The reader's address on the LAN, where sent() goes. */
	public static String readerIp = "192.168.1.178";
	private final Handler mHandler;
	private DatagramSocket udpClient;

	public UdpDataService(Context context, Handler parent) {
		mHandler = parent;
		try {
			udpClient = new DatagramSocket();
			// If binding 8018 throws, close and the swap are skipped, so udpClient stays the
			// unbound socket on a system-chosen port.
			DatagramSocket bound = new DatagramSocket(8018);
			udpClient.close();
			udpClient = bound;

		} catch (SocketException e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	/***
	 * 发送UDP数据
	 */

	public synchronized int sent(byte[] sendbuf, int len) {
		// Returns 0 even when udpClient is null and nothing is sent. Returns -1 on any exception,
		// including a failed lookup, a closed socket, or a sendbuf shorter than two bytes, since
		// the log lines read indexes 0 and 1.
		try {
			if (udpClient != null) {

				// The address is resolved on each call, so a new value in the static readerIp
				// applies to the next send.
				InetAddress receiveIP = InetAddress.getByName(readerIp);
				Log.e("Test", "sent udp: " + sendbuf.length);
				Log.e("Test", "sent content: " + sendbuf[0]);
				Log.e("Test", "sent content: " + sendbuf[1]);
				DatagramPacket sendPacket = new DatagramPacket(sendbuf,
						len, receiveIP, 8018);
				udpClient.send(sendPacket);
				Log.e("Test", "sent udp success: " + sendbuf.length);

			}
			return 0;
		} catch (Exception ee) {
			ThrowableExtension.printStackTrace(ee);
		}
		return -1;
	}

	public void stop() {
		udpClient.close();
	}

	/**
	 * Each run handles at most one datagram, so startreceive() must be called again for the next
	 * reply.
	 */
	class receiveThread implements Runnable
	{
		private DatagramSocket client;

		public receiveThread(DatagramSocket s) {
			client = s;
		}

		@Override
		public void run() {
			try {
				// Waits up to 100000 ms (100 s); a timeout exception lands in the catch below.
				client.setSoTimeout(100000);
				byte[] buf = new byte[1000];
				DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
				client.receive(recvPacket);
				for (int i = 0; i < recvPacket.getLength(); i++) {
					Log.e("Error", "recvPacket.getData " + i + " is:"
							+ recvPacket.getData()[i]);
				}
				Log.e("Error",
						"Remote IP is:" + recvPacket.getSocketAddress().toString());
				// The MAC is looked up for readerIp, not for the address the packet came from.
				String IP = readerIp;
				Log.e("Error", "Remote MAC is:"
						+ getMacFromArpCache(IP));
				byte[] received = recvPacket.getData();
				Log.e("Error", "recvDetail 0" + received[0]);
				Log.e("Error", "recvDetail 1" + received[1]);
				// Bytes are signed, so -0x7f matches 0x81 and -0x80 matches 0x80.
				if (received[0] == -0x7f) {
					if (received[1] == 0x13) {
						Log.e("Error", "pass 0x13");
					}
					if (received[1] == 0x11) {
						mHandler.sendEmptyMessageDelayed(14, 0);
					}
				}
				if (received[0] == -0x80) {
					if (received[1] == 0x2 && recvPacket.getLength() > 2) {
						// The payload is the bytes after the two-byte header; datagrams longer
						// than the 1000-byte buffer arrive truncated.
						byte[] payload = new byte[recvPacket.getLength() - 2];
						for (int i = 2; i < recvPacket.getLength(); i++) {
							payload[i - 2] = recvPacket.getData()[i];
						}
						String recvstring;
						recvstring = new String(payload, 0, payload.length,
								"UTF8");
						Log.e("Error", "data is:" + recvstring);
					}
					if (received[1] == 0x3) {
						Log.e("Error", "Time Out.");
						return;
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public void startreceive() {
		new Thread(new receiveThread(udpClient)).start();
	}

	/**
	 * Scans /proc/net/arp for the first row whose first column equals ip, taking its fourth
	 * column. Returns null when no row matches, the read fails, or that column is not six
	 * colon-separated pairs.
	 */
	public String getMacFromArpCache(String ip) {
		if (ip == null) {
			return null;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				String[] splitted = line.split(" +");
				if (splitted != null && splitted.length >= 4) {
					String device = splitted[0];
					if (ip.equals(device)) {
						String mac = splitted[3];
						if (mac.matches("..:..:..:..:..:..")) {
							return mac;
						} else {
							return null;
						}
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return null;
	}

	private ServerSocket myServer;
	private Socket socket;

}
