package com.dorroro.emv8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorroro.cardreader2.SwipeIcCardReader;
import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.CardData;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;
import com.dorroro.iccard2.ICCardDevice;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The local EMV kernel (over the native kernel's stand-in) started from an AID file. */
@RunWith(RobolectricTestRunner.class)
public class EmvKernelServiceTest {
	private final MposTestDevice device = MposTestDevice.connect();

	@After
	public void close() {
		device.close();
	}

	@Test
	public void aidOfTheStartFileIsLoadedWithItsParameters() {
		byte[] aid = ByteConverter.hexToBytes("A000000333010101");
		// one AID entry: kind 1, its length, then the AID (9F06), its selection flag (DF01), version (9F09) and currency (5F2A)
		byte[] file = ByteConverter.hexToBytes("0100199F0608A000000333010101DF0101019F090200305F2A020156");
		EmvKernelService kernel = new EmvKernelService(device);
		kernel.loadConfig(RuntimeEnvironment.getApplication(), new ByteArrayInputStream(file));

		List apps = kernel.listApplications();
		assertEquals(1, apps.size());
		CardData app = (CardData) apps.get(0);
		assertArrayEquals(aid, Arrays.copyOf(app.getAid(), aid.length));
		assertEquals(1, app.getAppVersion().intValue());
		assertArrayEquals(ByteConverter.hexToBytes("0030"), app.getIssuerData());
		assertArrayEquals(app.getIssuerData(), kernel.parseAnswer(aid).getIssuerData());
		assertArrayEquals(ByteConverter.hexToBytes("0156"), ByteConverter.toBytes(app.getMerchantId()));
	}

	@Test
	public void aDeletedAidLeavesTheKernelsTable() {
		byte[] aid = ByteConverter.hexToBytes("A000000333010101");
		EmvKernelService kernel = new EmvKernelService(device);
		kernel.loadConfig(RuntimeEnvironment.getApplication(),
				new ByteArrayInputStream(ByteConverter.hexToBytes("0100199F0608A000000333010101DF0101019F090200305F2A020156")));

		assertTrue(kernel.verifyCrypto(aid));
		assertEquals(0, kernel.listApplications().size());
		assertNull(kernel.parseAnswer(aid));
		// an AID that is not there is not deleted
		assertFalse(kernel.verifyCrypto(aid));
	}

	@Test
	public void transactionOnTheChipCardRunsThroughTheKernel() {
		EmvKernelService kernel = kernelOnTheChipCard();

		assertEquals("6212345678901234567", kernel.createCardData(null).getPan());
		// the amount (9F02 "0.00" in minor units) and the transaction type (9C) handed to the kernel
		assertArrayEquals("0".getBytes(), kernel.readTag(0xDF7E));
		assertArrayEquals(new byte[] { 0 }, kernel.readTag(0x9C));
	}

	/** The kernel of a chip card found in the slot by the IC card reader. */
	private EmvKernelService kernelOnTheChipCard() {
		EmvKernelService kernel = new EmvKernelService(device);
		kernel.loadConfig(RuntimeEnvironment.getApplication(),
				new ByteArrayInputStream(ByteConverter.hexToBytes("0100199F0608A000000333010101DF0101019F090200305F2A020156")));
		SwipeIcCardReader reader = new SwipeIcCardReader(device);
		device.handlers.put(DeviceType.COMMON_CARDREADER, reader);
		device.handlers.put(DeviceType.COMMON_ICCARDREADER, new ICCardDevice(device));
		device.services.put(EmvKernelService.KERNEL_ID, kernel);
		device.link.card = new String[] { null, "6212345678901234567=29021010000", null };
		device.link.cardAt = 2;
		reader.startReading(null, new DeviceType[] { DeviceType.COMMON_ICCARDREADER }, null, false, false, 10,
				TimeUnit.SECONDS);
		return kernel;
	}

	/** A sale of 12.34 on the chip card in the slot: the kernel reads its record; the holder's page goes on when approved. */
	private EmvKernelService kernel;

	private TransactionData sale(int cardAtTheStart) throws Exception {
		kernel = kernelOnTheChipCard();
		device.link.cardAt = cardAtTheStart;
		CompletableFuture<TransactionData> finished = new CompletableFuture<TransactionData>();
		kernel.startTransaction(new TransactionCallback() {
			public void onAuthorised(TransactionHandler t, TransactionData data) { }
			public void onFailed(TransactionHandler t, TransactionData data) { }
			public void onReferral(TransactionHandler t, TransactionData data) { }
			public void onReversed(TransactionHandler t, TransactionData data) { }
			public void onApproved(TransactionHandler t, TransactionData data) { t.setOnline(true); }
			public void onError(TransactionHandler t, Exception e) { finished.completeExceptionally(e); }
			public void onComplete(TransactionData data) { }
			public void onFinished(boolean approved, TransactionData data) { finished.complete(data); }
		}).setAmountRange(new BigDecimal("12.34"), null, false);
		return finished.get(20, TimeUnit.SECONDS);
	}

	@Test
	public void saleOnTheChipCardFinishesWithItsAccountTrackTwoAndExpiry() throws Exception {
		TransactionData card = sale(2);
		assertEquals("6212345678901234567", card.getPan());
		assertEquals("290228", card.getExpiryDate());
		// the kernel keeps the sale's amount
		assertArrayEquals("1234".getBytes(), kernel.readTag(0x9F02));
		assertArrayEquals(ByteConverter.hexToBytes("6212345678901234567D29021010000F"), card.getCvmResults());
	}

	@Test
	public void saleWithTheCardPulledOutOrWithoutTheApplicationEndsWithTheKernelsError() throws Exception {
		assertEquals(Integer.valueOf(255), sale(0).getTransactionStatus());
		device.link.cardAid = ByteConverter.hexToBytes("A0000000031010");
		TransactionData other = sale(2);
		assertEquals(Integer.valueOf(255), other.getTransactionStatus());
		assertEquals(null, other.getPan());
	}
}
