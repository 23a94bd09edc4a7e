package com.dorroro.cardreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.binder.MasterCtlService;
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
}
