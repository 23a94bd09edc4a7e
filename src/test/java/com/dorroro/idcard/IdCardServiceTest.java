package com.dorroro.idcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdCardServiceTest {

    @Test
    public void readsACardAndReportsTimeoutAndCancelOnTheMainThread() throws Exception {
        IdCardDevice device = new IdCardDevice();
        DeviceHost.publish("centerm_device_idcard_service", device);
        IdCardService service = IdCardService.getInstance(RuntimeEnvironment.getApplication());
        final List<Object> seen = new ArrayList<>();
        IdCardListener listener = new IdCardListener() {
            public void onCancelled() { seen.add("cancelled"); }
            public void onError(int code) { seen.add(ErrorHelper.getMessageForCode(code)); }
            public void onSuccess(IdCardInfo info) { seen.add(info); }
        };

        service.startRead(10, listener);
        assertEquals(10, device.timeout);
        IdCardInfo card = new IdCardInfo();
        card.name = "张三";
        card.idNumber = "110101199001011234";
        card.photo = new byte[]{1, 2, 3};
        device.present(card);
        shadowOf(Looper.getMainLooper()).idle();
        IdCardInfo read = (IdCardInfo) seen.get(0);
        assertEquals("张三", read.name);
        assertEquals("110101199001011234", read.idNumber);
        assertEquals(3, read.photo.length);

        service.startRead(10, listener);
        device.giveUp();
        service.startRead(10, listener);
        service.initNames();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new com.dorroro.deviceerror.IdCardReadException(com.dorroro.deviceerror.IdCardReadException.TIMEOUT).getErrorMessage(), seen.get(1));
        assertEquals("cancelled", seen.get(2));
        service.bindService();
        assertEquals(1, device.resets);
    }
}
