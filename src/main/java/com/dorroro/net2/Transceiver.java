/*
 * Client-side helpers that write one packet and read one reply over a Connection2. A reply of type
 * CODE_M2, which TcpServer sends when validation fails, is thrown as ServiceException. Only
 * request opens and closes its own socket; the exchange variants leave the streams or socket to
 * the caller.
 */
package com.dorroro.net2;

import com.dorroro.net.Connection2;
import com.dorroro.net.ServiceException;
import com.dorroro.packet3.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class Transceiver {
	public static Packet exchange(DataInputStream in, DataOutputStream out, Packet packet)
			throws IOException, ServiceException {
		Connection2 conn = Connection2.fromStreams(in, out);

		conn.write(packet);

		Packet resultPacket = conn.read();

		if (MessageCodes.CODE_M2 == resultPacket.getType()) {
			throw new ServiceException();
		}

		return resultPacket;
	}

	public static Packet request(String server, int port, Packet packet)
			throws UnknownHostException, IOException, ServiceException {
		Socket socket = new Socket();

		// The connection attempt gives up after 5 seconds; close(true) in the finally runs on
		// success, on exception and on CODE_M2 alike.
		socket.connect(new InetSocketAddress(server, port), 5 * 1000);

		Connection2 conn = Connection2.create(socket, null, null);

		try {
			conn.write(packet);

			Packet resultPacket = conn.read();

			if (MessageCodes.CODE_M2 == resultPacket.getType()) {
				throw new ServiceException();
			}

			return resultPacket;
		} finally {
			conn.close(true);
		}
	}

	public static Packet exchange(Socket socket, Packet packet) throws IOException, ServiceException {
		Connection2 conn = Connection2.create(socket);

		conn.write(packet);

		Packet resultPacket = conn.read();
		
		if (MessageCodes.CODE_M2 == resultPacket.getType()) {
			throw new ServiceException();
		}

		return resultPacket;
	}
}
