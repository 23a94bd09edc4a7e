/*
 * Connection2 over UDP where replies arrive separately from requests. Received datagrams are
 * handed to onPacket or onBuffer, which parse them into a single pending slot and wake waiters.
 * read and exchange wait on that slot, copy its packet out and clear it. write sends to the remote
 * address via the channel when one was given, else via the socket. Sessions are kept in a static
 * map by remote address.
 */
package com.dorroro.net2;

import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.net.ResponseHandler;
import com.dorroro.net.SecureChannel;
import com.dorroro.net.ServiceConfig;
import com.dorroro.packet3.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UdpSession extends Connection2 {
	/**
	 * Shared across threads without synchronization; a second registration for an address replaces
	 * the first.
	 */
	private static Map<InetSocketAddress, UdpSession> sessions = new HashMap<InetSocketAddress, UdpSession>();

	/**
	 * Holds at most one unread reply; one arriving before the previous is consumed replaces it.
	 */
	private Packet pendingResponse; 
	
	private Object lock = new Object();
	
	protected InetSocketAddress remoteAddress;

	protected DatagramSocket datagramSocket; // OIO
	protected DatagramChannel datagramChannel; // NIO

	public UdpSession(InetSocketAddress remoteAddr, DatagramSocket socket, SecureChannel secureChannel,
			ResponseHandler handler) {
		super(secureChannel, handler);

		this.remoteAddress = remoteAddr;
		this.datagramSocket = socket;
	}

	public UdpSession(InetSocketAddress remoteAddr, DatagramChannel channel, SecureChannel secureChannel,
			ResponseHandler handler) {
		super(secureChannel, handler);

		this.remoteAddress = remoteAddr;
		this.datagramChannel = channel;
	}

	public static UdpSession getSession(InetSocketAddress key) {
		return sessions.get(key);
	}

	public static void registerSession(InetSocketAddress key, UdpSession session) {
		UdpSession.sessions.put(key, session);
	}

	@Override
	public Packet exchange(Packet inPacket) throws IOException {
		int timeout = ServiceConfig.getInteger("SERVICE", "TCP_TIMEOUT", 10 * 1000);

		try {
			synchronized (lock) {
				long deadline = System.currentTimeMillis() + timeout;
				// a non-positive timeout waits without limit
				while (pendingResponse == null && (timeout <= 0 || System.currentTimeMillis() < deadline)) {
					// The deadline is rechecked after each wake-up or 50 ms slice, so the default
					// 10000 ms timeout ends within about 50 ms of the deadline.
					lock.wait(50);
				}
				
				if (pendingResponse == null) {
					throw new IOException("接收数据超时");
				} else {
					// The reply is copied into the caller's packet by reserializing it, then the
					// slot is cleared for the next datagram.
					inPacket.parse(pendingResponse.toBytes());
					
					pendingResponse = null;
				}
			}

			return inPacket;
		} catch (Exception e) {
			Logger2.error("接收数据失败", e);
		}

		throw new IOException("接收数据异常");
	}

	public void onPacket(DatagramPacket packet) throws IOException {
		synchronized (lock) {
			// Copies only the datagram's valid range, since the receive buffer can be larger than
			// the payload.
			byte[] data = Arrays.copyOfRange(packet.getData(), packet.getOffset(),
					packet.getOffset() + packet.getLength());

			pendingResponse = new Packet();

			pendingResponse.parse(data);
			
			lock.notifyAll();
		}
	}

	public void onBuffer(ByteBuffer buffer) throws IOException {
		synchronized (lock) {
			// duplicate leaves the caller's buffer position untouched while the bytes from
			// position to limit are parsed.
			ByteBuffer view = buffer.duplicate();
			byte[] data = new byte[view.remaining()];
			view.get(data);

			pendingResponse = new Packet();

			pendingResponse.parse(data);
			
			lock.notifyAll();
		}
	}

	@Override
	public void close(boolean keepAlive) {
		super.close(keepAlive);
	}

	@Override
	public Packet read() throws IOException {
		Packet packet = new Packet();

		exchange(packet);

		return packet;
	}

	@Override
	public void write(Packet packet) throws IOException {
		byte[] bytes = packet.toBytes();

		// Each constructor sets only one transport, so the channel path serves channel-built
		// sessions and the socket path the rest.
		if (datagramChannel != null) {
			ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
			buffer.put(bytes);
			buffer.flip();
			datagramChannel.send(buffer, remoteAddress);
		} else {
			DatagramPacket datagram = new DatagramPacket(bytes, 0, bytes.length);
			datagram.setSocketAddress(remoteAddress);
			datagramSocket.send(datagram);
		}

		Logger2.info(bytes).info("============>>>" + remoteAddress);
	}

	@Override
	public DataInputStream getInput() {
		return super.getInput();
	}

	@Override
	public DataOutputStream getOutput() {
		return super.getOutput();
	}
}
