package com.dorroro.card4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.binder.MasterCtlService;
import com.dorroro.card3.RfCpuCard;
import com.dorroro.emv4.TerminalCurrency;
import com.dorroro.service2.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardCommandsTest {

	@Test
	public void qpbocKernelAnswersThroughTheService() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		CardCommands commands = CardCommands.getInstance();
		assertEquals("qPBOC 1.0", commands.readText());
		assertEquals(0xFF0002, MasterCtlService.get().lastCommand);

		assertEquals(0, commands.sendIntPair(7, 9));
		// the operation (0x31), then the two arguments, as the kernel reads them
		android.os.Parcel data = MasterCtlService.get().lastData;
		assertEquals(0x31, data.readInt());
		assertEquals(7, data.readInt());
		assertEquals(9, data.readInt());
	}

	@Test
	public void qpbocTransactionReportsTheCardToTheClient() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		final List<String> events = new ArrayList<String>();
		QpbocClient client = new QpbocClient() {
			public void onCardStart(int id, RfCpuCard card) { events.add("start"); }
			public void onCardRead(int id, RfCpuCard card) { events.add("read"); }
			public void onCardWrite(int id, RfCpuCard card) { events.add("write"); }
			public void onCardVerify(int id, RfCpuCard card) { events.add("verify"); }
			public void onCardCancel(int id, RfCpuCard card) { events.add("cancel"); }
			public void onCardError(int id, RfCpuCard card) { events.add("error " + (card != null)); }
			public void onCardDone(int id, RfCpuCard card) { events.add("done " + (card != null)); }
			public void onRecordResult(int id, TransactionRecord record) { events.add("record"); }
			public void execute() { }
		};
		TransactionRequest request = new TransactionRequest();
		request.setCardInfo(new TerminalCurrency());
		MasterCtlService.get().cardPresent = true;
		CardCommands.getInstance().sendAndNotify(request, client);
		shadowOf(Looper.getMainLooper()).idle();
		MasterCtlService.get().cardPresent = false;
		CardCommands.getInstance().sendAndNotify(request, client);
		shadowOf(Looper.getMainLooper()).idle();
		MasterCtlService.get().cardPresent = true;
		assertEquals("[done true, error true]", events.toString());
	}
}
