package com.dorroro.callback2;

import static org.junit.Assert.assertEquals;

import com.dorroro.binder.MasterCtlService;
import com.dorroro.card3.UserCard2;
import com.dorroro.emv5.ApduMessage;
import com.dorroro.emv5.ApplicationInfo2;
import com.dorroro.emv5.CaPublicKey;
import com.dorroro.emv5.CardAuthData;
import com.dorroro.emv5.CardInfo;
import com.dorroro.emv5.CardholderVerification;
import com.dorroro.emv5.CommandResult;
import com.dorroro.emv5.KernelInfo;
import com.dorroro.emv5.PaymentMessage;
import com.dorroro.service2.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {

	@Test
	public void emvTransactionReportsTheCardsDecision() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		final List<String> events = new ArrayList<String>();
		EmvCallback listener = new EmvCallback() {
			public void onStatus(int status) { events.add("status " + status); }
			public void onTerminalData(int code, CardAuthData data) { events.add("terminal " + code + " ac " + data.getAcType()); }
			public void onCardData(int code, byte[] pin) { }
			public void onOfflinePinVerify(int code, byte[] pin, CaPublicKey publicKey, CommandResult result) { }
			public void onCvmResult(CardholderVerification verification) { }
			public void onPaymentMessage(PaymentMessage message) { }
			public void onKernelInfo(KernelInfo kernelInfo) { }
			public void onEcInfo(CardInfo cardInfo) { }
			public void onAppSelection(CardAuthData data) { }
			public void onCandidateList(boolean flag, List candidates, byte[] data) { }
			public void onIssuerAuth(int code, byte[] data) { }
		};
		CardReader reader = new CardReader(RuntimeEnvironment.getApplication(), new UserCard2(), listener);
		assertEquals(0, reader.startWithParam(new ApduMessage()));
		assertEquals("[status 0, terminal 0 ac 64]", events.toString());
		assertEquals(0xFF0003, MasterCtlService.get().lastCommand);
	}
}
