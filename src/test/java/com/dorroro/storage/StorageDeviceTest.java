package com.dorroro.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.file2.ReadResult2;
import com.dorroro.file2.ReadStatus;
import com.dorroro.file2.SystemStatus;
import com.dorroro.file2.WriteStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageDeviceTest {
	private final MposTestDevice device = MposTestDevice.connect();
	private final StorageDevice storage = new StorageDevice(device);

	@After
	public void close() {
		device.close();
	}

	@Test
	public void fileIsCreatedWrittenMeasuredAndRead() throws Exception {
		device.link.storageModule = true;
		assertEquals(SystemStatus.CMD_SUCCESS, storage.createFile("terms", "ABCDEFGH".getBytes("GBK")));
		assertEquals(WriteStatus.CMD_SUCCESS, storage.writeAt("terms", 6, "XYZ".getBytes("GBK")).getStatus());
		assertEquals(9, storage.fileSize("terms"));

		ReadResult2 read = storage.readFile("terms", 4, 10);
		assertEquals(ReadStatus.CMD_SUCCESS, read.getStatus());
		assertArrayEquals("EFXYZ".getBytes("GBK"), read.getData());
	}

	@Test
	public void recordsAreWrittenAndReadByTheirKeywords() throws Exception {
		device.link.storageModule = true;
		assertFalse("keyword past the record", storage.checkRange("trans", 16, 0, 6, 14, 4));
		assertTrue(storage.checkRange("trans", 16, 0, 6, 6, 4));
		assertEquals(SystemStatus.CMD_SUCCESS, storage.writeFile("trans", 16, "000001", "0001", "0000010001 sale".getBytes("GBK")));
		assertEquals(SystemStatus.CMD_SUCCESS, storage.writeFile("trans", 16, "000002", "0001", "0000020001 back".getBytes("GBK")));
		assertEquals(SystemStatus.CMD_SUCCESS, storage.writeFile("trans", 16, "000001", "0001", "0000010001 void".getBytes("GBK")));
		assertEquals(SystemStatus.CMD_CONTENT_EXCEED, storage.writeFile("trans", 16, "000003", "0001", new byte[17]));
		assertEquals(SystemStatus.CMD_SYSTEM_FAILED, storage.writeFile("none", 16, "000001", "0001", new byte[1]));
		assertEquals("0000010001 void", new String(storage.readSegment("trans", 16, "000001", "0001"), "GBK").trim());
		assertEquals(32, storage.fileSize("trans"));
	}

	@Test
	public void storedFileIsRenamedAndTheSpaceRead() throws Exception {
		device.link.storageModule = true;
		storage.createFile("terms", new byte[12]);
		com.dorroro.buzzer2.BuzzerDevice files = new com.dorroro.buzzer2.BuzzerDevice(device, device.session());
		files.renameFile("terms", "terms2");
		assertEquals(12, storage.fileSize("terms2"));
		assertEquals(12, files.getUsedSpace());
	}

	@Test
	public void missingFileAndOffsetPastTheEnd() throws Exception {
		device.link.storageModule = true;
		assertEquals(ReadStatus.CMD_FILE_NOT_EXIST, storage.readFile("none", 0, 4).getStatus());
		assertEquals(WriteStatus.CMD_WRITE_FAILED, storage.writeAt("none", 0, new byte[1]).getStatus());
		storage.createFile("short", new byte[2]);
		assertEquals(ReadStatus.CMD_OFFSET_EXCEED, storage.readFile("short", 5, 1).getStatus());
	}
}
