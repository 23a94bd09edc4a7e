package com.dorroro.card3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.binder.MasterCtlService;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ValueHolder;
import com.dorroro.cardreader.CardDevice;
import com.dorroro.service2.ServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardOperationsTest {

	@Before
	public void connect() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		MasterCtlService.get().cardPresent = true;
	}

	@Test
	public void cpuCardPowersOnAndExchangesApdus() throws Exception {
		UserCard2 card = (UserCard2) CardDevice.getInstance().getDriver("CPU");
		card.setPowerupMode(6);
		card.setPowerupVoltage(2);
		ByteArray atr = new ByteArray();
		assertEquals(0, card.powerOn(atr, new ValueHolder()));
		assertArrayEquals(new byte[]{0x3B, 0x02, 0x14, 0x50}, atr.getData());

		ByteArray out = new ByteArray();
		// GET CHALLENGE, Le 8: eight bytes and 90 00
		assertEquals(0, card.exchangeApdu(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x08}, out));
		assertEquals(10, out.getData().length);
		assertEquals((byte) 0x90, out.getData()[8]);
		// SELECT by name goes with its data: only 90 00 comes back
		card.exchangeApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00}, out);
		assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, out.getData());
		assertTrue(MasterCtlService.get().lastCommand == 778);
		// an instruction the card lacks
		card.exchangeApdu(new byte[]{0x00, 0x70, 0x00, 0x00}, out);
		assertArrayEquals(new byte[]{0x6D, 0x00}, out.getData());
	}

	@Test
	public void sle4442MemoryIsWrittenAndReadBack() throws Exception {
		Sim4442Card card = (Sim4442Card) CardDevice.getInstance().getDriver("SIM4442");
		assertEquals(0, card.writeBinary(32, new byte[]{1, 2, 3}));
		ByteArray read = new ByteArray();
		assertEquals(0, card.readBinary(31, 5, read));
		assertArrayEquals(new byte[]{0, 1, 2, 3, 0}, read.getData());
		// past the end of the memory: a failure status, the buffer is left as it was
		assertEquals(1, card.readBinary(250, 10, read));
		assertEquals(5, read.getData().length);
	}

	@Test
	public void sle4428AndAt102MemoriesAreWrittenAndReadBack() throws Exception {
		Sim4428Card card = (Sim4428Card) CardDevice.getInstance().getDriver("SIM4428");
		assertEquals(0, card.writeBinary(1000, 2, new byte[]{7, 8, 9}));
		assertEquals(0, card.writeByteAt(1002, (byte) 0xF0));
		ByteArray read = new ByteArray();
		assertEquals(0, card.readBinary(1000, 3, read));
		assertArrayEquals(new byte[]{7, 8, (byte) 0xF0}, read.getData());
		assertEquals(1, card.writeByteAt(1024, (byte) 1));

		CardProxy at102 = (CardProxy) CardDevice.getInstance().getDriver("AT102");
		assertEquals(0, at102.sendBlock(16, new byte[]{5, 6}));
		assertEquals(0, at102.readBlock(15, 4, read));
		assertArrayEquals(new byte[]{0, 5, 6, 0}, read.getData());
	}

	@Test
	public void mifareBlocksNeedTheSectorsKey() throws Exception {
		RfMifareReader card = new RfMifareReader("USERCARD");
		byte[] block = new byte[16];
		block[0] = 0x42;
		// no sector logged in yet
		assertEquals(1, card.writeBytes(5, block));
		assertEquals(1, card.readBlock(1, RfMifareReader.KEY_MARK_1, new byte[6]));
		byte[] key = {-1, -1, -1, -1, -1, -1};
		assertEquals(0, card.readBlock(1, RfMifareReader.KEY_MARK_1, key));
		assertEquals(0, card.writeBytes(5, block));
		ByteArray read = new ByteArray();
		assertEquals(0, card.readBytes(5, read));
		assertArrayEquals(block, read.getData());
		// a block of another sector, and a key mark the reader does not know
		assertEquals(1, card.readBytes(8, read));
		assertEquals(139, card.readBlock(1, 3, key));
	}
}
