package com.dorroro.cardreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.bridge.ByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// in Robolectric's class loader, which loads the driver library for the whole run
@RunWith(RobolectricTestRunner.class)
public class CryptoModuleTest {

	@Test
	public void portSendsAndReadsBackWhileOpen() {
		CryptoModule module = CryptoModule.getInstance();
		// closed: nothing reaches the device
		assertEquals(-1, module.send(1, new byte[]{1}));
		assertEquals(0, module.open());
		assertTrue(module.isOpen());
		assertEquals(3, module.send(2, new byte[]{9, 8, 7, 6, 5}, 1, 3));
		assertFalse(module.isIdle());
		ByteArray read = new ByteArray();
		assertEquals(3, module.send(read));
		assertArrayEquals(new byte[]{8, 7, 6}, read.getData());
		assertTrue(module.isIdle());
		module.close();
		assertEquals(-1, module.readStatus());
	}
}
