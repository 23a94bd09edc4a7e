package com.dorroro.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.NativeException;
import com.dorroro.keymanager.CipherType;
import com.dorroro.standin.MposDevice;
import com.dorroro.util4.HexUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class SecurityModuleTest {
	private final MposTestDevice device = MposTestDevice.connect();
	private final SecurityModule module = new SecurityModule(device);

	@After
	public void close() {
		device.close();
	}

	@Test
	public void deviceRandomThenAuthenticationData() throws Exception {
		byte[] random = module.getKeyData();
		assertArrayEquals(device.link.lastRandom, random);

		byte[] challenge = "12345678".getBytes("GBK");
		String expected = HexUtil.toHex(MposDevice.crypt(Cipher.ENCRYPT_MODE, device.link.authKey, challenge));
		assertEquals(expected + "|" + HexUtil.toHex(random), module.encodeKey(CipherType.SYMMETRIC, challenge));
	}

	@Test
	public void asymmetricAuthenticationIsRefused() {
		try {
			module.encodeKey(CipherType.ASYMMETRIC, new byte[8]);
			fail();
		} catch (NativeException e) {
			// not supported by the device
		}
	}
}
