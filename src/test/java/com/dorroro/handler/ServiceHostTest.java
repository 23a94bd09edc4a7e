package com.dorroro.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.json.ServerEntry;
import com.dorroro.net.Connection2;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

import java.io.File;
import java.net.Socket;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceHostTest {
	private static boolean hadLogs = new File("logs").exists();

	@BeforeClass
	public static void start() {
		ServiceHost.instance.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		ServiceHost.instance.stop();
		if (!hadLogs) {
			FileUtils.deleteDirectory(new File("logs"));
		}
	}

	private static Packet exchange(Packet request) throws Exception {
		Connection2 conn = Connection2.create(new Socket("127.0.0.1", 6001));
		try {
			conn.write(request);
			return conn.read();
		} finally {
			conn.close(false);
		}
	}

	@Test
	public void answersAnErrorCodeReportWithItsReceiveTime() throws Exception {
		Packet reply = exchange(new JsonPacket().setCode(0).setType((byte) 0x06));
		assertEquals(7, reply.getType());
		JsonPacket json = (JsonPacket) reply;
		assertEquals(0, json.getResultCode());
		assertTrue(((Number) json.getValue("RECEIVE_TIME")).longValue() > 0);
	}

	@Test
	public void refusesServiceControlFromAnotherThanTheManageServer() throws Exception {
		Packet reply = exchange(new JsonPacket().setType((byte) 0x0a));
		assertEquals((byte) 0xfe, reply.getType());
		assertEquals(1, reply.getSubType());
	}

	@Test
	public void reportsTheServiceStatus() {
		JsonPacket reply = new StatusQueryProcessor().buildStatusResponse(new JsonPacket());
		assertEquals(0x0b, reply.getType());
		JsonPacket read = new JsonPacket();
		read.setBody(reply.getBody());
		assertEquals(Integer.valueOf(0), ((ServerEntry) read.getJsonBody()).getInteger("status"));
	}
}
