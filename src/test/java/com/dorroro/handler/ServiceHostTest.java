package com.dorroro.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.json.ServerEntry;
import com.dorroro.logging3.LogUploader;
import com.dorroro.net.Connection2;
import com.dorroro.net.ServiceConfig;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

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

	@Test
	public void uploadsALogUnderTheAccountThatServiceIniSets() throws Exception {
		File ini = new File("service.ini");
		FileUtils.writeStringToFile(ini, "[MANAGE]\nACCESS_ACCOUNT=shop07\nACCESS_PASSWORD=pass07\n", "UTF-8");
		ServiceConfig.loadIniFile();
		ini.delete();
		File dir = Files.createTempDirectory("logs").toFile();
		try (ServerSocket server = new ServerSocket(0)) {
			Future<Object> upload = Executors.newSingleThreadExecutor().submit(() -> {
				new LogUploader().uploadLog(dir, new Date(), "reader", "127.0.0.1", server.getLocalPort());
				return null;
			});
			Connection2 conn = Connection2.create(server.accept());
			JsonPacket sent = (JsonPacket) conn.read();
			conn.write(new Packet().setType((byte) 51).setSubType((byte) 1));
			upload.get(5, TimeUnit.SECONDS);
			assertEquals("shop07", sent.getValue("ACCESS_ACCOUNT"));
			assertEquals("pass07", sent.getValue("ACCESS_PASSWORD"));
		} finally {
			FileUtils.deleteDirectory(dir);
		}
	}
}
