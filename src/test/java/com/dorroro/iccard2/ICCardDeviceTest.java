package com.dorroro.iccard2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.card8.CardStatus;
import com.dorroro.card8.CardType;
import com.dorroro.card8.MifareKeyType;
import com.dorroro.device5.MposTestDevice;
import com.dorroro.iccard.CardState;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;
import com.dorroro.rfcard2.RfCardReader;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The card's chip reached through the mPOS IC slot and its contactless field. */
@RunWith(RobolectricTestRunner.class)
public class ICCardDeviceTest {
	private static final byte[] SELECT_PPSE = ByteConverter.hexToBytes("00A404000E325041592E5359532E444446303100");
	private static final byte[] SELECT_UNKNOWN = ByteConverter.hexToBytes("00A4040007A000000999999900");

	private final MposTestDevice device = MposTestDevice.connect();

	@After
	public void close() {
		device.close();
	}

	@Test
	public void chipInTheSlotIsPoweredOnAndAnswersItsCommands() {
		device.link.cardAt = 2;
		ICCardDevice slot = new ICCardDevice(device);
		assertEquals(CardState.CARD_INSERTED, slot.getSlotStates().get(ICCardSlot.IC1));
		assertArrayEquals(device.link.atr, slot.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD));
		assertEquals(CardState.CARD_POWERED, slot.getSlotStates().get(ICCardSlot.IC1));
		assertArrayEquals(new byte[] { (byte) 0x90, 0 }, slot.call(ICCardSlot.IC1, ICCardType.CPUCARD, SELECT_PPSE, 10, TimeUnit.SECONDS));
		assertArrayEquals(new byte[] { 0x6A, (byte) 0x82 }, slot.call(ICCardSlot.IC1, ICCardType.CPUCARD, SELECT_UNKNOWN, 10, TimeUnit.SECONDS));
	}

	@Test
	public void powerOnWithNoCardIsRefused() {
		try {
			new ICCardDevice(device).powerOn(ICCardSlot.IC1, ICCardType.CPUCARD);
			fail("no card in the slot");
		} catch (com.dorroro.device9.DeviceException expected) {
			assertEquals(1, expected.getCode());
		}
	}

	@Test
	public void contactlessCardIsFoundAndAnswersItsCommands() {
		device.link.cardAt = 4;
		RfCardReader reader = new RfCardReader(device);
		CardStatus status = reader.waitForCard(new CardType[] { CardType.ACARD }, 10, TimeUnit.SECONDS);
		assertEquals("ACARD,sn:A1 B2 C3 D4,atqa:00 04", status.getStatus());
		assertArrayEquals(new byte[] { (byte) 0x90, 0 }, reader.transceive(SELECT_PPSE, 10, TimeUnit.SECONDS));
	}

	@Test
	public void mifareCardAuthenticatesWithItsKeyThenGivesABlockAndItsUid() {
		device.link.cardAt = 4;
		device.link.m1KeyA = ByteConverter.hexToBytes("A0A1A2A3A4A5");
		device.link.blocks[5] = ByteConverter.hexToBytes("00000064FFFFFF9B0000006405FA05FA");
		RfCardReader reader = new RfCardReader(device);
		assertEquals("M1CARD,sn:A1 B2 C3 D4,atqa:00 04", reader.authenticate(CardType.M1CARD, 5).getStatus());
		reader.writeDataWithKey(MifareKeyType.KEYA_0X60, device.link.cardSerial, 4, ByteConverter.hexToBytes("A0A1A2A3A4A5"));
		assertArrayEquals(device.link.blocks[5], reader.readBlock(5));
		assertArrayEquals(device.link.cardSerial, reader.getUid());
		try {
			reader.readBlock(8);
			fail("a block outside the sector is refused");
		} catch (com.dorroro.device9.DeviceException expected) {
			assertEquals(4, expected.getCode());
		}
		try {
			reader.writeDataWithKey(MifareKeyType.KEYA_0X60, device.link.cardSerial, 4, ByteConverter.hexToBytes("FFFFFFFFFFFF"));
			fail("a wrong key is refused");
		} catch (com.dorroro.device9.DeviceException expected) {
			assertEquals(2, expected.getCode());
		}
	}

	@Test
	public void mifareBlockIsWrittenItsValueRaisedAndLoweredAndTheCardHalted() {
		device.link.cardAt = 4;
		RfCardReader reader = new RfCardReader(device);
		reader.writeDataWithKey(MifareKeyType.KEYA_0X60, device.link.cardSerial, 8, device.link.m1KeyA);
		reader.loadKey(9, new byte[16]);
		reader.writeBlock(9, new byte[] { 100, 0, 0, 0 });
		reader.writeValue(9, new byte[] { 30, 0, 0, 0 });
		assertArrayEquals(ByteConverter.hexToBytes("46000000B9FFFFFF4600000000000000"), reader.readBlock(9));
		reader.setRetryCount(1);
		try {
			reader.loadKey(9, new byte[16]);
			fail("a halted card takes no write");
		} catch (com.dorroro.device9.DeviceException expected) {
		}
	}
}
