package com.dorroro.message2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * A packet exchange between a PacketChannel and a RequestDispatcher2, with an RSA encrypted body.
 */
public class PacketChannelTest {
	public static class Echo extends ResponsePacket {
		private byte[] body = new byte[0];

		public byte getType() { return 1; }
		public int getCommand() { return 7; }
		public byte[] getBody() { return body; }
		public void setBody(byte[] body) { this.body = body; }
	}

	@Test
	public void exchangesAnEncryptedPacket() throws Exception {
		CommandRegistry.register(7, Echo.class);
		RequestDispatcher2.register(7, new ResponseHandler() {
			public ResponsePacket handle(Packet request) throws Exception {
				Echo reply = new Echo();
				byte[] plain = RsaCipher.decrypt(request.getBody(), RsaCipher.getPrivateKey(), RsaCipher.keySize);
				reply.setBody(new String(plain, "UTF-8").toUpperCase().getBytes("UTF-8"));
				return reply;
			}
		});
		PipedOutputStream toServer = new PipedOutputStream();
		final DataInputStream serverIn = new DataInputStream(new PipedInputStream(toServer, 4096));
		PipedInputStream fromServer = new PipedInputStream(4096);
		final DataOutputStream serverOut = new DataOutputStream(new PipedOutputStream(fromServer));
		Thread server = new Thread() {
			public void run() {
				try {
					new RequestDispatcher2().dispatch(serverIn, serverOut);
					new RequestDispatcher2().dispatch(serverIn, serverOut);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		server.start();
		PacketChannel channel = new PacketChannel(new DataOutputStream(toServer), new DataInputStream(fromServer));
		Echo request = new Echo();
		request.setData(new byte[] { 9 });
		request.setBody(RsaCipher.encrypt("hello packet".getBytes("UTF-8"), RsaCipher.getPublicKey(), RsaCipher.keySize));
		Packet reply = channel.exchange(request);
		assertEquals(7, reply.getCommand());
		assertEquals("HELLO PACKET", new String(reply.getBody(), "UTF-8"));

		RequestDispatcher2.unregister(7);
		reply = channel.exchange(request);
		assertTrue(reply instanceof EmptyResponse);
		server.join(5000);
		CommandRegistry.unregister(7);
	}

	@Test
	public void bodyKeyIsFullSize() throws Exception {
		assertTrue(RsaCipher.getPublicKey().getModulus().bitLength() >= 2048);
	}

	@Test
	public void bodyIsPaddedAndKeepsLeadingZeros() throws Exception {
		byte[] body = {0, 0, 5};
		byte[] enc = RsaCipher.encrypt(body, RsaCipher.getPublicKey(), RsaCipher.keySize);
		assertFalse(Arrays.equals(enc, RsaCipher.encrypt(body, RsaCipher.getPublicKey(), RsaCipher.keySize)));
		assertArrayEquals(body, RsaCipher.decrypt(enc, RsaCipher.getPrivateKey(), RsaCipher.keySize));
	}

	@Test(expected = IOException.class)
	public void unknownCommandIsRefused() throws Exception {
		PipedOutputStream out = new PipedOutputStream();
		DataInputStream in = new DataInputStream(new PipedInputStream(out, 4096));
		DataOutputStream dout = new DataOutputStream(out);
		dout.writeByte(1);
		dout.writeInt(12345);
		dout.writeInt(0);
		dout.writeInt(0);
		PacketCodec.read(in);
	}
}
