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
	private static Map<InetSocketAddress, UdpSession> sessions = new HashMap<InetSocketAddress, UdpSession>();

	private Packet pendingResponse; 
	
	private Object lock = new Object();
	
	protected InetSocketAddress remoteAddress;

	protected DatagramSocket socket2; // OIO
	protected DatagramChannel channel2; // NIO

	public UdpSession(InetSocketAddress remoteAddr, DatagramSocket socket, SecureChannel ssS,
			ResponseHandler wrH) {
		super(ssS, wrH);

		this.remoteAddress = remoteAddr;
		this.socket2 = socket;
	}

	public UdpSession(InetSocketAddress remoteAddr, DatagramChannel channel, SecureChannel ssS,
			ResponseHandler wrH) {
		super(ssS, wrH);

		this.remoteAddress = remoteAddr;
		this.channel2 = channel;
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
					lock.wait(50);
				}
				
				if (pendingResponse == null) {
					throw new IOException("接收数据超时");
				} else {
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
			byte[] data = Arrays.copyOfRange(packet.getData(), packet.getOffset(),
					packet.getOffset() + packet.getLength());

			pendingResponse = new Packet();

			pendingResponse.parse(data);
			
			lock.notifyAll();
		}
	}

	public void onBuffer(ByteBuffer buffer) throws IOException {
		synchronized (lock) {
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

		if (channel2 != null) {
			ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
			buffer.put(bytes);
			buffer.flip();
			channel2.send(buffer, remoteAddress);
		} else {
			DatagramPacket packet2 = new DatagramPacket(bytes, 0, bytes.length);
			packet2.setSocketAddress(remoteAddress);
			socket2.send(packet2);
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
