package com.dorroro.cardreader2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dorroro.cardreader3.CardReadResult;
import com.dorroro.cardreader3.CardType;
import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.DeviceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** A card read at the mPOS multi-interface reader, the one reader opening swiper, IC slot and RF field. */
@RunWith(RobolectricTestRunner.class)
public class MultiCardReaderTest {
	private static final DeviceType[] ALL = { DeviceType.COMMON_SWIPER, DeviceType.COMMON_ICCARDREADER,
			DeviceType.COMMON_RFCARDREADER };

	private final MposTestDevice device = MposTestDevice.connect();

	@After
	public void close() {
		device.close();
	}

	@Test
	public void chipCardInTheSlotIsReadThroughTheIcReader() {
		device.link.cardAt = 2;
		MultiCardReader reader = new MultiCardReader(device);
		CardReadResult result = reader.startReading("insert or swipe", ALL, null, false, true, 10, TimeUnit.SECONDS);
		assertArrayEquals(new CardType[] { CardType.ICCARD }, result.getTypes());
		assertArrayEquals(new DeviceType[] { DeviceType.COMMON_ICCARDREADER }, reader.getSupportedTypes());
	}

	@Test
	public void contactlessCardIsFoundWithItsSerialOnBothReaders() {
		device.link.cardAt = 4;
		CardReadResult result = new MultiCardReader(device).startReading("tap", ALL, null, false, true, 10, TimeUnit.SECONDS);
		assertArrayEquals(new CardType[] { CardType.RFCARD }, result.getTypes());
		assertEquals(com.dorroro.card8.CardType.ACARD, result.getDevice());
		assertArrayEquals(device.link.cardSerial, result.getData());

		SwipeIcCardReader reader = new SwipeIcCardReader(device);
		result = reader.startReading("tap", ALL, new com.dorroro.card8.CardType[] { com.dorroro.card8.CardType.ACARD }, false, true, 10, TimeUnit.SECONDS);
		assertArrayEquals(new CardType[] { CardType.RFCARD }, result.getTypes());
		assertArrayEquals(new DeviceType[] { DeviceType.COMMON_RFCARDREADER }, reader.getSupportedTypes());
	}
}
