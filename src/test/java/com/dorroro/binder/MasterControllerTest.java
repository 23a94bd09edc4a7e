package com.dorroro.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.cardreader.CardDevice;
import com.dorroro.cardreader.CardListener2;
import com.dorroro.service2.ServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MasterControllerTest {

	private final MasterController controller = MasterController.getInstance();

	@Before
	public void connect() throws Exception {
		ServiceHelper.connect(RuntimeEnvironment.getApplication());
		MasterCtlService.get().cardPresent = true;
	}

	@Test
	public void registersOnceAndRunsTasksOnMaster() throws Exception {
		assertTrue(controller.isRegistered());
		// a second registration is refused without asking the service
		assertFalse(controller.register(RuntimeEnvironment.getApplication()));
		final boolean[] ran = {false};
		controller.runOnMaster(new Runnable() {
			@Override
			public void run() {
				ran[0] = true;
			}
		});
		assertTrue(ran[0]);
	}

	@Test
	public void restrictedCodeIsSentWithTheFlagsMaskedOff() throws Exception {
		controller.sendCode(MasterController.CODE_RESTRICTED_1);
		assertEquals(1, MasterCtlService.get().lastCommand);
		controller.sendCode(MasterController.CODE_1025);
		assertEquals(1025, MasterCtlService.get().lastCommand);
	}

	@Test
	public void cardListenerHearsTheCardInTheSlot() throws Exception {
		final List<String> events = new ArrayList<String>();
		CardListener2 listener = new CardListener2() {
			@Override
			public void onResult(int errorCode) {
				events.add("result " + errorCode);
			}

			@Override
			public void onDone() {
				events.add("done " + getTag());
			}

			@Override
			public void onTimeout() {
				events.add("timeout");
			}
		};
		CardDevice device = CardDevice.getInstance();
		assertTrue(device.checkStatus());
		device.startListening(listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[done USERCARD]", events.toString());

		MasterCtlService.get().cardPresent = false;
		assertFalse(device.checkStatus());
	}
}
