package com.dorroro.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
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
}
