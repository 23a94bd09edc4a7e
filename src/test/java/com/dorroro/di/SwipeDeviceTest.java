package com.dorroro.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorroro.util2.AudioSourceConstants;
import com.imagpay.CommandCodes;
import com.imagpay.CommandSender;
import com.imagpay.SwipeHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeDeviceTest {

    @After
    public void unplugReader() {
        CommandSender.reader = null;
    }

    static void plug(Application app, int state) {
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG")
                .putExtra("state", state).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluggedReaderAnswersCommandsUntilPulledOut() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<String>();
        final List<String> heard = new ArrayList<String>();
        CommandSender.reader = new CommandSender.Reader() {
            public void onCommand(SwipeHandler handler, String command) {
                heard.add(command);
                // the first answer is "busy", which transceive asks again for
                handler.dispatchResponse(heard.size() == 1 ? CommandCodes.ERROR_BUSY : "6f 6b 3f 00 00 00");
            }
        };
        SwipeDevice device = new SwipeDevice(app);
        device.addListener(new SwipeListener() {
            public void onDisconnected(SwipeEvent e) { events.add("disconnected"); }
            public void onConnected(SwipeEvent e) { events.add("connected"); }
            public void onStarted(SwipeEvent e) { events.add("started"); }
            public void onStopped(SwipeEvent e) { }
            public void onInfo(SwipeEvent e) { }
            public void onData(SwipeEvent e) { }
            public void onEvent(SwipeEvent e) { }
        });
        DeviceCommands commands = new DeviceCommands(device);
        assertFalse(commands.checkStatus(true));

        plug(app, 1);
        device.startSignal(8000, AudioSourceConstants.LEFT_CHANNEL, (short) 0, Short.MAX_VALUE, 8000);
        assertTrue(commands.checkStatus(true));
        assertEquals(2, heard.size());
        assertEquals(CommandCodes.STATUS_ENABLE, heard.get(1));

        plug(app, 0);
        assertNull(device.transceive(CommandCodes.PING));
        assertEquals("[connected, started, disconnected]", events.toString());
        device.release();
    }

    @Test
    public void aReaderThatStaysBusyIsAskedOncePerRetryAndItsLastAnswerKept() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<String>();
        CommandSender.reader = new CommandSender.Reader() {
            public void onCommand(SwipeHandler handler, String command) {
                heard.add(command);
                handler.dispatchResponse(CommandCodes.ERROR_BUSY + " 0" + heard.size());
            }
        };
        SwipeDevice device = new SwipeDevice(app);
        plug(app, 1);
        device.startSignal(8000, AudioSourceConstants.LEFT_CHANNEL, (short) 0, Short.MAX_VALUE, 8000);
        device.setRetryCount(2);

        assertEquals(CommandCodes.ERROR_BUSY + " 03", device.transceive(CommandCodes.PING));
        assertEquals(3, heard.size());
        device.release();
    }
}
