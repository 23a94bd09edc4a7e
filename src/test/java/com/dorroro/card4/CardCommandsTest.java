package com.dorroro.card4;

import static org.junit.Assert.assertEquals;

import com.dorroro.binder.MasterCtlService;
import com.dorroro.service2.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
