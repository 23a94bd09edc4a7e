package com.dorroro.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.NativeException;
import com.dorroro.keymanager.CipherType;
import com.dorroro.keymanager.KeyAlgorithm;
import com.dorroro.keymanager.KeyBlock;
import com.dorroro.keymanager.KeyOperation;
import com.dorroro.keymanager.KeyResult;
import com.dorroro.util4.ByteConverter;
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
	public void aChineseNameSetIsReadBackAsWritten() {
		module.setKeyName("余杭商户15");
		assertEquals("余杭商户15", module.getPublicKey().getApplicationLabel());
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

	@Test
	public void keyBlockIsTheDataEncryptedUnderTheWorkingKey() throws Exception {
		byte[] main = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
		byte[] working = ByteConverter.hexToBytes("1122334455667788");
		device.link.mainKeys.put(3, main);
		byte[] under = MposDevice.crypt(Cipher.ENCRYPT_MODE, main, working);
		byte[] data = "BLOCK001".getBytes("GBK");
		KeyBlock block = module.buildKeyBlock(KeyOperation.MAKE_DATA, KeyAlgorithm.ECB_TDES, 8, 3, under, data, new byte[0]);
		assertEquals(KeyResult.SUCCESS, block.getResult());
		assertArrayEquals(MposDevice.crypt(Cipher.ENCRYPT_MODE, working, data), block.getData());
		assertEquals(KeyResult.KEY_INDEX_ERROR,
				module.buildKeyBlock(KeyOperation.MAKE_DATA, KeyAlgorithm.ECB_TDES, 8, 4, under, data, new byte[0]).getResult());
	}

	@Test
	public void mainKeyIsMadeUnderALoadedKeyAndTheCardInfoRead() throws Exception {
		byte[] transport = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
		device.link.mainKeys.put(3, transport);
		KeyBlock made = module.generateMainKey(4, 16, 3);
		assertEquals(KeyResult.SUCCESS, made.getResult());
		byte[] key = MposDevice.crypt(Cipher.DECRYPT_MODE, transport, made.getData());
		assertArrayEquals(device.link.mainKeys.get(4), key);
		assertArrayEquals(MposDevice.checkValue(key), made.getCheckValue());
		assertEquals(KeyResult.KEY_INDEX_ERROR, module.generateMainKey(5, 16, 8).getResult());
		assertEquals(device.link.serialNumber, module.getPublicKey().getAccountNumber());
	}
}
