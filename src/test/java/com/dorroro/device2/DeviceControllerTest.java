package com.dorroro.device2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dorroro.service.K21Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {

    @Test
    public void connectsOverTheLocalSocketAndExchangesCommandFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        K21Service k21 = new K21Service();
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("k21_service", k21);
        DeviceController link = DeviceController.getInstance(app);

        k21.status = Protocol.CODE_SECURITY_ATTACK;
        try {
            link.connect();
            fail("module reports an attack");
        } catch (DeviceException e) {
            assertEquals(DeviceStatus.SECURITY_ATTACK, e.getStatus());
        }
        assertEquals(ResultCode.FAILED, link.sendCommand(new CommandRequest(Protocol.CONFIG_A), null).getCode());

        k21.status = 0;
        link.connect();
        assertEquals(DeviceStatus.PREPARED, link.getStatus());
        CommandResult result = link.sendCommand(new CommandRequest(Protocol.CONFIG_A), null);
        assertEquals(ResultCode.SUCCESS, result.getCode());
        assertArrayEquals(new byte[]{0x1D, 0x08, 0x2F, 0x01}, result.getData());
        assertEquals(ResultCode.PACKAGE_ERROR, link.sendCommand(new CommandRequest(new byte[]{0x1D, 0x08}), null).getCode());
        assertEquals(1, k21.commands);

        final CountDownLatch expired = new CountDownLatch(1);
        k21.busyAnswers = 1;
        try {
            link.setTimeout(60, TimeUnit.SECONDS, null);
            fail("module busy");
        } catch (DeviceException e) {
            assertEquals(DeviceStatus.BUSY, e.getStatus());
        }
        link.setTimeout(60, TimeUnit.SECONDS, new ResponseListener() {
            public void onTimeout() { expired.countDown(); }
        });
        k21.expire();
        assertEquals(true, expired.await(2, TimeUnit.SECONDS));

        link.disconnect();
        assertEquals(DeviceStatus.DIS_CONNECTED, link.getStatus());
    }
}
