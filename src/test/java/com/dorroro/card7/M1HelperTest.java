package com.dorroro.card7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorroro.di.DeviceCommands;
import com.dorroro.di.SwipeDevice;
import com.dorroro.util2.AudioSourceConstants;
import com.imagpay.CommandSender;
import com.imagpay.SwipeHandler;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class M1HelperTest {

    @After
    public void unplugReader() {
        CommandSender.reader = null;
    }

    @Test
    public void blockWrittenToTheCardReadsBack() {
        Application app = RuntimeEnvironment.getApplication();
        // an M1 card on the swiper: write "13 04 03 <block> <16 bytes>", read "03 04 02 <block>"
        final Map<String, String> blocks = new HashMap<String, String>();
        CommandSender.reader = new CommandSender.Reader() {
            public void onCommand(SwipeHandler handler, String command) {
                String block = command.substring(9, 11);
                if (command.startsWith("13 04 03")) {
                    blocks.put(block, command.substring(12));
                    handler.dispatchResponse("00");
                } else if (command.startsWith("03 04 02")) {
                    handler.dispatchResponse(blocks.containsKey(block) ? blocks.get(block) : "00 00 00 00");
                }
            }
        };
        SwipeDevice device = new SwipeDevice(app);
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
        device.startSignal(8000, AudioSourceConstants.LEFT_CHANNEL, (short) 0, Short.MAX_VALUE, 8000);
        DeviceCommands commands = new DeviceCommands(device);

        assertTrue(M1Helper.isBlockWritten(commands, 4, "01 02 03"));
        assertEquals("01 02 03 00 00 00 00 00 00 00 00 00 00 00 00 00", blocks.get("04"));
        assertEquals("01 02 03 00", M1Helper.readBlockSummary(commands, 4));
        device.release();
    }

    @Test
    public void valueCommandsCarryTheAmount() {
        // 100 (0x64) for block 5: a value command, then the same as an increment
        assertEquals("07 04 04 05 64 00 00 00", M1Helper.buildAmountCommand(5, 100));
        assertEquals("08 04 06 01 05 64 00 00 00", M1Helper.buildAmountFlagCommand(5, true, 100));
    }
}
