package com.dorroro.emv7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.cardreader2.SwipeIcCardReader;
import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.CaPublicKey;
import com.dorroro.emv9.CardData;
import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.Identifier;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The EMV module of the external mPOS: a transaction on the chip card, and its AID and CA key tables. */
@RunWith(RobolectricTestRunner.class)
public class EmvModuleBaseTest {
	private final MposTestDevice device = MposTestDevice.connect();
	private final EmvModuleBase emv = new EmvModuleBase(device);

	@After
	public void close() {
		device.close();
	}

	/** The chip card put at the reader (2 in the IC slot, 0 nowhere), looked for, then its account read through the module. */
	private CardData2 readAccount(EmvModuleBase module, int cardAt) {
		SwipeIcCardReader reader = new SwipeIcCardReader(device);
		device.handlers.put(DeviceType.COMMON_CARDREADER, reader);
		device.handlers.put(DeviceType.COMMON_EMV, module);
		device.link.card = new String[] { null, "6222021234567890123=30121011234", null };
		device.link.cardAt = cardAt;
		reader.startReading(null, new DeviceType[] { DeviceType.COMMON_ICCARDREADER }, null, false, false, 10,
				TimeUnit.SECONDS);
		return module.createCardData(null);
	}

	@Test
	public void accountIsReadFromTheChipAndTheTransactionEnded() {
		CardData2 account = readAccount(emv, 2);
		assertEquals("6222021234567890123", account.getPan());
		assertEquals("3012", account.getExpiryDate());
		assertEquals(0, device.link.emvEndState);
	}

	@Test
	public void syncModuleReadsTheAccountThroughItsKernelRecords() {
		SyncEmvModule sync = new SyncEmvModule(device);
		sync.registerHandler(Identifier.LAKALA);
		assertEquals("6222021234567890123", readAccount(sync, 2).getPan());
		assertEquals(0, device.link.emvEndState);
	}

	@Test(expected = EmvException.class)
	public void withoutACardFoundNoTransactionStarts() {
		readAccount(emv, 0);
	}

	@Test
	public void aidsAndCaKeysAreLoadedIntoTheMpos() {
		byte[] rid = ByteConverter.hexToBytes("A000000333");
		CardData aid = new CardData();
		aid.setAid(ByteConverter.hexToBytes("A000000333010101"));
		assertTrue(emv.checkRecord(aid));
		CaPublicKey key = new CaPublicKey(3, 1, 1, new byte[128], new byte[] { 3 }, new byte[20], new Date());
		assertTrue(emv.matchTemplate(rid, key));

		List aids = emv.listApplications();
		assertEquals(1, aids.size());
		assertArrayEquals(aid.getAid(), ((CardData) aids.get(0)).getAid());
		assertArrayEquals(rid, ((CaPublicKey) emv.parseRecord(rid, 3)).getRid());
		assertTrue(emv.isConnected());
		assertEquals(0, emv.listAids().size());
	}
}
