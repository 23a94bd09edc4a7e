package com.dorroro.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.buzzer2.BuzzerDevice;
import com.dorroro.device5.MposTestDevice;
import com.dorroro.fileapi.DeviceFile;
import com.dorroro.standin.MposDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteFileStreamTest {
	private final MposTestDevice device = MposTestDevice.connect();
	@After
	public void close() {
		device.close();
	}

	private BuzzerDevice fileManager() {
		return new BuzzerDevice(device, device.session());
	}

	@Test
	public void fileOnTheDeviceIsReadSeekedAndMeasured() throws Exception {
		device.link.files.put("param.dat", "0123456789".getBytes("GBK"));
		BuzzerDevice manager = fileManager();
		assertTrue(manager.fileExists("param.dat"));

		DeviceFile file = manager.openFile("param.dat");
		assertEquals(10, file.getLength());
		byte[] buffer = new byte[4];
		assertEquals(4, file.read(buffer));
		assertArrayEquals("0123".getBytes("GBK"), buffer);
		file.seek(2);
		assertEquals(6, file.getPosition());
		byte[] rest = new byte[8];
		assertEquals(4, file.read(rest));
		assertEquals("6789", new String(rest, 0, 4, "GBK"));
		file.close();
	}

	@Test
	public void renameDeleteAndSpace() throws Exception {
		device.link.files.put("a.bin", new byte[100]);
		BuzzerDevice manager = fileManager();
		manager.renameFile("a.bin", "b.bin");
		assertFalse(manager.fileExists("a.bin"));
		assertTrue(manager.fileExists("b.bin"));
		assertEquals(100, manager.getUsedSpace());
		assertEquals(MposDevice.DISK_SIZE, manager.getTotalSpace());
		manager.deleteFile("b.bin");
		assertFalse(manager.fileExists("b.bin"));
	}
}
