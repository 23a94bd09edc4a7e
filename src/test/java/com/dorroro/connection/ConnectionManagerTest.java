package com.dorroro.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.audioport.AudioConfig;
import com.dorroro.device3.ConnectionState;
import com.dorroro.device3.DeviceController;
import com.dorroro.device3.SdkHelper;
import com.dorroro.device9.DeviceException;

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
}
