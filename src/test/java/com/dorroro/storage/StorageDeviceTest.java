package com.dorroro.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
	public void missingFileAndOffsetPastTheEnd() throws Exception {
		device.link.storageModule = true;
		assertEquals(ReadStatus.CMD_FILE_NOT_EXIST, storage.readFile("none", 0, 4).getStatus());
		assertEquals(WriteStatus.CMD_WRITE_FAILED, storage.writeAt("none", 0, new byte[1]).getStatus());
		storage.createFile("short", new byte[2]);
		assertEquals(ReadStatus.CMD_OFFSET_EXCEED, storage.readFile("short", 5, 1).getStatus());
	}
}
