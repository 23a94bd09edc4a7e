package com.dorroro.keyops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.pinpad6.KeyOperationResult;
import com.dorroro.pinpad6.KeyStatus;
import com.dorroro.pinpad6.KeyType;
import com.dorroro.standin.MposDevice;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;

/** A key sent under a transport key, as a request record through the device's runner. */
@RunWith(RobolectricTestRunner.class)
public class KeyLoadRequestTest {
	private static final byte[] TRANSPORT_KEY = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
	private static final byte[] KEY = ByteConverter.hexToBytes("00112233445566778899AABBCCDDEEFF");

	private final MposTestDevice device = MposTestDevice.connect();

	@After
	public void close() {
		device.close();
	}

	private KeyOperationResult load(byte[] checkValue) throws Exception {
		byte[] encrypted = MposDevice.crypt(Cipher.ENCRYPT_MODE, TRANSPORT_KEY, KEY);
		return ((KeyLoadResponse) device.submit(new KeyLoadRequest(KeyType.MAINKEY_TYPE, 2, 9, encrypted, checkValue))).toResult();
	}

	@Test
	public void keyUnderTheTransportKeyIsLoadedAndChecked() throws Exception {
		device.link.mainKeys.put(2, TRANSPORT_KEY);
		byte[] check = MposDevice.checkValue(KEY);
		KeyOperationResult result = load(Arrays.copyOf(check, 4));
		assertEquals(KeyStatus.SUCCESS, result.getStatus());
		assertArrayEquals(check, result.getData());
		assertArrayEquals(KEY, device.link.workKeys.get(9));
	}

	@Test
	public void wrongCheckValueAndMissingTransportKey() throws Exception {
		assertEquals(KeyStatus.KEY_INDEX_ERROR, load(new byte[4]).getStatus());
		device.link.mainKeys.put(2, TRANSPORT_KEY);
		assertEquals(KeyStatus.KCV_ERROR, load(new byte[4]).getStatus());
	}
}
