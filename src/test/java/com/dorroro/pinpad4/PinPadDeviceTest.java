package com.dorroro.pinpad4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.DeviceException;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.standin.MposDevice;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class PinPadDeviceTest {
	private static final byte[] MAIN_KEY = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
	private static final byte[] WORK_KEY = ByteConverter.hexToBytes("11223344556677888877665544332211");

	private final MposTestDevice device = MposTestDevice.connect();
	private final PinPadDevice pinPad = new PinPadDevice(device);

	@After
	public void close() {
		device.close();
	}

	@Test
	public void mainKeyThenWorkingKeyUnderItAreLoaded() throws Exception {
		assertArrayEquals(MposDevice.checkValue(MAIN_KEY), pinPad.loadMainKey(3, MAIN_KEY));

		byte[] encrypted = MposDevice.crypt(Cipher.ENCRYPT_MODE, MAIN_KEY, WORK_KEY);
		byte[] check = pinPad.loadWorkKey(OperationType.values()[0], 3, 5, encrypted);
		assertArrayEquals(MposDevice.checkValue(WORK_KEY), check);
		assertArrayEquals(WORK_KEY, device.link.workKeys.get(5));
	}

	@Test
	public void workingKeyUnderAMissingMainKeyIsRefused() throws Exception {
		try {
			pinPad.loadWorkKey(OperationType.values()[0], 7, 5, new byte[16]);
			fail();
		} catch (DeviceException e) {
			assertEquals(-103, e.getCode());
		}
	}
}
