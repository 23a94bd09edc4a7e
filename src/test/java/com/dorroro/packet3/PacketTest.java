package com.dorroro.packet3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;

public class PacketTest {

	@Test
	public void frameRoundTripsWithItsLengthLowByteFirst() throws IOException {
		byte[] frame = new Packet().setType((byte) 0x90).setSubType((byte) 1).setBody(new byte[300]).toBytes();
		assertEquals(0x2e, frame[2]);
		assertEquals(0x01, frame[3]);

		Packet read = new Packet();
		read.parse(frame);
		assertEquals((byte) 0x90, read.getCode());
		assertEquals(1, read.getStatus());
		assertEquals(300, read.getBodyLength());
	}

	@Test(expected = IOException.class)
	public void refusesALengthRunningPastTheData() throws IOException {
		new Packet().parse(new byte[]{0x55, (byte) 0xAA, 0x09, 0x00, 0x01, 0x00, 0x00});
	}

	@Test
	public void keepsABodyThatIsNoJsonAsItIs() {
		JsonPacket packet = new JsonPacket();
		packet.setBody(new byte[]{1, 2, 3});
		assertArrayEquals(new byte[]{1, 2, 3}, packet.getBody());
		assertEquals(-1, packet.getResultCode());
		assertEquals(null, packet.getKey());
		assertArrayEquals("reading its head keeps it", new byte[]{1, 2, 3}, packet.getBody());

		packet.setBody("{\"HEAD\":{\"CODE\":5},\"BODY\":{\"A\":\"b\"}}".getBytes());
		assertEquals(5, packet.getResultCode());
		assertEquals("b", packet.getValue("A"));
	}
}
