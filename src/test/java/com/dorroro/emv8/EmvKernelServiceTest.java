package com.dorroro.emv8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorroro.cardreader2.SwipeIcCardReader;
import com.dorroro.device5.MposTestDevice;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.CardData;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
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
		// one AID entry: kind 1, its length, then the AID (9F06), its selection flag (DF01) and version (9F09)
		byte[] file = ByteConverter.hexToBytes("0100149F0608A000000333010101DF0101019F09020030");
		EmvKernelService kernel = new EmvKernelService(device);
		kernel.loadConfig(RuntimeEnvironment.getApplication(), new ByteArrayInputStream(file));

		List apps = kernel.listApplications();
		assertEquals(1, apps.size());
		CardData app = (CardData) apps.get(0);
		assertArrayEquals(aid, Arrays.copyOf(app.getAid(), aid.length));
		assertEquals(1, app.getAppVersion().intValue());
		assertArrayEquals(ByteConverter.hexToBytes("0030"), app.getIssuerData());
		assertArrayEquals(app.getIssuerData(), kernel.parseAnswer(aid).getIssuerData());
	}

	@Test
	public void transactionOnTheChipCardRunsThroughTheKernel() {
		EmvKernelService kernel = new EmvKernelService(device);
		kernel.loadConfig(RuntimeEnvironment.getApplication(), new ByteArrayInputStream(new byte[0]));
		SwipeIcCardReader reader = new SwipeIcCardReader(device);
		device.handlers.put(DeviceType.COMMON_CARDREADER, reader);
		device.services.put(EmvKernelService.KERNEL_ID, kernel);
		device.link.cardAt = 2;
		reader.startReading(null, new DeviceType[] { DeviceType.COMMON_ICCARDREADER }, null, false, false, 10,
				TimeUnit.SECONDS);

		assertNotNull(kernel.createCardData(null));
		// the amount (9F02 "0.00" in minor units) and the transaction type (9C) handed to the kernel
		assertArrayEquals("0".getBytes(), kernel.readTag(0xDF7E));
		assertArrayEquals(new byte[] { 0 }, kernel.readTag(0x9C));
	}
}
