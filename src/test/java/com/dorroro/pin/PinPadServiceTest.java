package com.dorroro.pin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.DeviceException;
import com.dorroro.pinpad6.CryptoOperation;
import com.dorroro.pinpad6.KeyCategory;
import com.dorroro.pinpad6.KeyData;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.KeyStatus;
import com.dorroro.pinpad6.KeyType;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.pinpad6.PinInputEvent;
import com.dorroro.standin.MposDevice;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/** PIN entry on the mPOS PIN pad module. */
@RunWith(RobolectricTestRunner.class)
public class PinPadServiceTest {
	private static final byte[] WORK_KEY = ByteConverter.hexToBytes("00112233445566778899AABBCCDDEEFF");

	private final MposTestDevice device = MposTestDevice.connect();
	private final PinPadService pinPad = new PinPadService(device);

	@After
	public void close() {
		device.close();
	}

	@Test
	public void keyUnderTheTransportKeyIsLoadedWithItsCheckValueAndAWrongOneRefused() throws Exception {
		byte[] transport = ByteConverter.hexToBytes("13579BDF02468ACEFEDCBA9876543210");
		device.link.mainKeys.put(4, transport);
		byte[] sent = MposDevice.crypt(Cipher.ENCRYPT_MODE, transport, WORK_KEY);
		byte[] check = Arrays.copyOf(MposDevice.checkValue(WORK_KEY), 4);
		assertEquals(KeyStatus.SUCCESS, pinPad.loadKey(KeyType.TRANSFERKEY_TYPE, 6, sent, check, 4, null).getStatus());
		assertArrayEquals(WORK_KEY, device.link.workKeys.get(6));
		assertEquals(KeyStatus.KCV_ERROR, pinPad.loadKey(KeyType.TRANSFERKEY_TYPE, 7, sent, new byte[4], 4, null).getStatus());
	}

	private PinInputEvent enterPin() {
		return pinPad.startPinInput(new KeySpec(5), KeyScheme.MKSK, PinFormat.USE_ACCOUNT, "6228480402564890018", 6,
				new byte[10], true, "PIN", 30, TimeUnit.SECONDS);
	}

	@Test
	public void typedPinComesBackAsABlockUnderTheWorkingKeyAndCancelAsNothing() throws Exception {
		device.link.workKeys.put(5, WORK_KEY);
		device.link.typedPin = "123456";
		PinInputEvent event = enterPin();
		assertEquals(6, event.getPinLength());
		byte[] block = MposDevice.crypt(Cipher.DECRYPT_MODE, WORK_KEY, event.getPinBlock());
		byte[] pan = ByteConverter.hexToBytes("0000040256489001");
		for (int i = 0; i < 8; i++) {
			block[i] ^= pan[i];
		}
		assertEquals("06123456FFFFFFFF", ByteConverter.bytesToHexString(block).toUpperCase());

		device.link.typedPin = null;
		assertNull(enterPin());
	}

	@Test
	public void keysGoInUnderTheTransportKeyAndDataIsEncryptedUnderTheWorkingKey() throws Exception {
		byte[] transport = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
		device.link.mainKeys.put(9, transport);
		byte[] main = ByteConverter.hexToBytes("11111111111111112222222222222222");
		assertArrayEquals(Arrays.copyOf(MposDevice.checkValue(main), 6),
				Arrays.copyOf(pinPad.transferKey(KeyCategory.MAIN_KEY, 3, MposDevice.crypt(Cipher.ENCRYPT_MODE, transport, main), new byte[0], 9), 6));
		pinPad.calculate(OperationType.PININPUT, 3, 5, MposDevice.crypt(Cipher.ENCRYPT_MODE, main, WORK_KEY), new byte[0]);
		byte[] data = "ABCDEFGH".getBytes("GBK");
		byte[] sealed = pinPad.encryptDataLegacy(new KeySpec(5), CryptoOperation.ENCRYPT_ECB, data, new byte[8]);
		assertArrayEquals(MposDevice.crypt(Cipher.ENCRYPT_MODE, WORK_KEY, data), sealed);
		assertArrayEquals(data, pinPad.decryptDataLegacy(new KeySpec(5), CryptoOperation.DECRYPT_ECB, sealed, new byte[8]));
		try {
			pinPad.encryptDataLegacy(new KeySpec(7), CryptoOperation.ENCRYPT_ECB, data, new byte[8]);
			fail("no working key 7");
		} catch (DeviceException expected) {
		}
	}

	@Test
	public void pinPadAnswersWhichKeysItHoldsAndLaysOutItsKeypad() {
		PinPadDevice pad = new PinPadDevice(device);
		assertFalse(pad.isInitialized());
		device.link.mainKeys.put(2, new byte[16]);
		assertTrue(pad.isInitialized());
		assertTrue(pad.supportsKeyIndex(2));
		assertFalse(pad.supportsKeyIndex(3));
		assertArrayEquals("3141592653".getBytes(), pad.toLegacyFormat(new KeyData(new byte[] { 0, 10, 0, 20 }, "3141592653")));
	}
}
