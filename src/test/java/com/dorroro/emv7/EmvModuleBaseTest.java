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
import com.dorroro.emv9.DataCategory;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;
import com.dorroro.store.Store;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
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

	/** A sale of 12.34 forced online: the issuer's answer (8A) goes to the card, and the transaction's data stays for a reversal. */
	@Test
	public void onlineSaleEndsWithTheIssuersAnswer() throws Exception {
		readAccount(emv, 2);
		CompletableFuture<Boolean> approved = new CompletableFuture<Boolean>();
		emv.startTransaction(new TransactionCallback() {
			public void onAuthorised(TransactionHandler t, TransactionData data) {
				PersonRecord answer = new PersonRecord();
				answer.setTitle("00");
				t.handleMessage(answer);
			}
			public void onFailed(TransactionHandler t, TransactionData data) { }
			public void onReferral(TransactionHandler t, TransactionData data) { }
			public void onReversed(TransactionHandler t, TransactionData data) { }
			public void onApproved(TransactionHandler t, TransactionData data) { }
			public void onError(TransactionHandler t, Exception e) { approved.completeExceptionally(e); }
			public void onComplete(TransactionData data) { }
			public void onFinished(boolean result, TransactionData data) { approved.complete(result); }
		}).setAmountRange(new BigDecimal("12.34"), null, true);
		assertTrue(approved.get(20, TimeUnit.SECONDS));
		Store reversal = ByteConverter.newStore();
		reversal.write(emv.readCategory(DataCategory.REVERSAL_DATA));
		assertArrayEquals("1234".getBytes(), reversal.getBytes(0x9F02));
		assertArrayEquals("00".getBytes(), reversal.getBytes(0x8A));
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
