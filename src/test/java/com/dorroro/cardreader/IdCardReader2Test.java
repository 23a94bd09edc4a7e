package com.dorroro.cardreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorroro.binder.MasterCtlService;
import com.dorroro.service2.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdCardReader2Test {

	@Test
	public void idCardIsReadWithItsPhoto() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		MasterCtlService.get().cardPresent = true;
		IdCardInfo info = IdCardReader2.getInstance().readCardInfoWithPhoto();
		assertEquals(0, info.getStatus());
		assertEquals("张三", info.getName());
		assertEquals("男", info.getGender());
		assertEquals("汉", info.getNation());
		assertEquals("11010119900101123X", info.getIdNumber());
		assertEquals("20400101", info.getValidTo());
		// the decoded photo replaces the card's raw one
		assertEquals('B', info.getPhoto()[0]);

		MasterCtlService.get().cardPresent = false;
		info = IdCardReader2.getInstance().readCardInfoWithPhoto();
		assertEquals(2, info.getStatus());
		assertNull(info.getName());
	}

	@Test
	public void aReadWithInvalidFlagsLeavesTheReaderFreeForTheNext() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		MasterCtlService.get().lastCommand = 0;
		CardReaderController reader = CardReaderController.getInstance();
		reader.startRead(0, new Records());
		assertEquals(0, MasterCtlService.get().lastCommand);
		reader.startRead(CardReaderController.FLAG_A, new Records());
		assertEquals(1, MasterCtlService.get().lastCommand);
		reader.cancelRead();
	}

	static class Records extends CardDataListener {
		public void onResult(int errorCode) {
		}

		public void onResults(boolean[] valid, String[] results) {
		}

		public void execute() {
		}
	}
}
