package com.dorroro.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dorroro.audioport.AudioConfig;
import com.dorroro.connector.ConnectorSource;
import com.dorroro.device3.ConnectionState;
import com.dorroro.device3.DeviceController;
import com.dorroro.device3.SdkHelper;
import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceSession;
import com.dorroro.event.EventDispatcher;
import com.dorroro.transaction.NsV100NullParams;
import com.newland.me.K21Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Test
    public void anUnknownDriverIsRefusedAndNothingIsConnected() throws Exception {
        DeviceController terminal = SdkHelper.getTerminal();
        terminal.reset();
        try {
            terminal.connectByName(RuntimeEnvironment.getApplication(), "com.dorroro.device3.NoSuchModel",
                    new AudioConfig(), null);
            fail();
        } catch (DeviceException e) {
            assertEquals(-100, e.getCode());
        }
        terminal.initialize();
        assertEquals(ConnectionState.NOT_INIT, terminal.getState());
        assertEquals(null, terminal.getDeviceInfo());
    }

    @Test
    public void aDisconnectWhileTheTerminalIsDetectedStands() throws Exception {
        final DeviceController terminal = SdkHelper.getTerminal();
        terminal.connect(RuntimeEnvironment.getApplication(), new K21Driver() {
            @Override
            public DeviceSession detect(Context context, ConnectorSource source, EventDispatcher dispatcher) {
                Thread other = new Thread(terminal::disconnect);
                other.start();
                try {
                    other.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return super.detect(context, source, dispatcher);
            }
        }, new NsV100NullParams(), null);
        terminal.initialize();
        assertEquals(ConnectionState.DISCONNCECTED, terminal.getState());
        assertEquals(null, terminal.getDeviceInfo());
        terminal.reset();
    }
}
