package com.dorroro.pinpad4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.DeviceException;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.MacAlgorithm;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.pinpad6.PinInputEvent;
import com.dorroro.standin.MposDevice;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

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
	public void pinTypedOnThePadComesBackEncryptedUnderTheWorkingKey() throws Exception {
		pinPad.loadMainKey(3, MAIN_KEY);
		pinPad.loadWorkKey(OperationType.values()[0], 3, 5, MposDevice.crypt(Cipher.ENCRYPT_MODE, MAIN_KEY, WORK_KEY));
		device.link.typedPin = "123456";
		PinInputEvent event = pinPad.inputPin(new KeySpec(5), KeyScheme.MKSK, PinFormat.USE_ACCOUNT, "6228480402564890018",
				6, new byte[10], true, 30, TimeUnit.SECONDS, 8);
		assertEquals(6, event.getPinLength());
		byte[] block = MposDevice.crypt(Cipher.DECRYPT_MODE, WORK_KEY, event.getPinBlock());
		byte[] pan = ByteConverter.hexToBytes("0000040256489001");
		for (int i = 0; i < 8; i++) {
			block[i] ^= pan[i];
		}
		assertEquals("06123456FFFFFFFF", ByteConverter.bytesToHexString(block).toUpperCase());

		device.link.typedPin = null;
		assertNull(pinPad.inputPin(new KeySpec(5), KeyScheme.MKSK, PinFormat.USE_ACCOUNT, "6228480402564890018",
				6, new byte[10], true, 30, TimeUnit.SECONDS, 8).getPinBlock());
	}

	@Test
	public void macOfTheDataUnderTheWorkingKey() throws Exception {
		device.link.workKeys.put(5, WORK_KEY);
		byte[] data = "0200 6228480402564890018 000000001000".getBytes("GBK");
		byte[] padded = java.util.Arrays.copyOf(data, 40);
		Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
		des.init(Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(WORK_KEY, 8), "DES"),
				new javax.crypto.spec.IvParameterSpec(new byte[8]));
		byte[] cbc = des.doFinal(padded);
		assertArrayEquals(java.util.Arrays.copyOfRange(cbc, 32, 40), pinPad.calculateMac(MacAlgorithm.MAC_X99, new KeySpec(5), data, 0));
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

	@Test
	public void serialLineIsConfigured() {
		pinPad.configureSerial(com.dorroro.pinpadapi.BaudRate.BPS_57600, com.dorroro.pinpadapi.DataBit.DATA_BIT_SEVEN,
				com.dorroro.pinpadapi.Parity.PARITY_ODD, com.dorroro.pinpad6.StopBits.STOP_BIT_ONE);
		assertArrayEquals(new byte[] { 7, 7, 1, 1 }, device.link.serialSettings);
	}

	@Test
	public void pinBlockIsEncryptedUnderTheWorkingKeyAndAMissingKeyRefused() throws Exception {
		device.link.workKeys.put(5, WORK_KEY);
		byte[] block = ByteConverter.hexToBytes("041234FFFFFFFFFF");
		assertArrayEquals(MposDevice.crypt(Cipher.ENCRYPT_MODE, WORK_KEY, block),
				pinPad.computePinBlock(new KeySpec(5), com.dorroro.pinpad6.CryptoOperation.ENCRYPT_ECB, new byte[8], block, 30));
		try {
			pinPad.computePinBlock(new KeySpec(6), com.dorroro.pinpad6.CryptoOperation.ENCRYPT_ECB, new byte[8], block, 30);
			fail();
		} catch (DeviceException expected) {
		}
	}
}
