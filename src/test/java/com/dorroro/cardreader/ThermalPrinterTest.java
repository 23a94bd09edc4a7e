package com.dorroro.cardreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.api2.Alignment;
import com.dorroro.binder.MasterCtlService;
import com.dorroro.bridge.BarcodeEncoder;
import com.dorroro.service2.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThermalPrinterTest {

	@Test
	public void printJobReachesThePrinterAndReportsDone() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		final List<Integer> results = new ArrayList<Integer>();
		DeviceTask task = new DeviceTask() {
			@Override
			public void flush(ThermalPrinter printer) throws Exception {
				printer.printText("收据 Receipt");
			}

			@Override
			public void onResult(int code) {
				results.add(code);
			}

			@Override
			public void execute() {
			}
		};
		task.setPrinting(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0]", results.toString());
		assertEquals(257, MasterCtlService.get().lastCommand);
		// the line spacing goes first, then the text command (2) with the GBK text
		android.os.Parcel sent = MasterCtlService.get().lastData;
		sent.readInt();
		assertEquals(2, sent.readInt());
		assertEquals("收据 Receipt", new String(sent.createByteArray(), Charset.forName("GBK")));
	}

	@Test
	public void qrCodeIsPrintedAsABitmap() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		DeviceTask task = new DeviceTask() {
			@Override
			public void flush(ThermalPrinter printer) throws Exception {
				printer.printAlignedQrCode(Alignment.CENTER,
						new BarcodeEncoder("https://example.org/receipt/42", BarcodeEncoder.EC_LEVEL_M), 200);
			}

			@Override
			public void onResult(int code) {
			}

			@Override
			public void execute() {
			}
		};
		task.setPrinting(false);
		// line spacing, then the bitmap command (7): centred on the 384-dot line, 200 x 200 dots
		android.os.Parcel sent = MasterCtlService.get().lastData;
		sent.readInt();
		assertEquals(7, sent.readInt());
		assertEquals(92, sent.readInt());
		assertEquals(200, sent.readInt());
		assertEquals(200, sent.readInt());
		assertTrue(sent.createByteArray().length >= 200 * 200 / 8);
	}

	@Test
	public void aMissingBitmapFileFailsThePrintJob() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		DeviceTask task = new DeviceTask() {
			@Override
			public void flush(ThermalPrinter printer) throws Exception {
				printer.printBitmapFile(0, "/tmp/no-such-receipt-logo.bmp");
			}

			@Override
			public void onResult(int code) {
			}

			@Override
			public void execute() {
			}
		};
		try {
			task.setPrinting(false);
			fail("the job went on without its image");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof CardException);
		}
	}
}
