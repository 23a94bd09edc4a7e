package com.dorroro.pinpad3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.deviceerror.ParameterException;
import com.dorroro.deviceerror.PinPadException;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class DevicePinPadServiceTest {
    private static final byte[] TPK = {1, 35, 69, 103, -119, -85, -51, -17, -2, -36, -70, -104, 118, 84, 50, 16};

    @Test
    public void loadsAMainKeyAndReturnsTheEncryptedPinBlock() throws Exception {
        PinPadDevice pad = new PinPadDevice();
        DeviceHost.publish("centerm_device_pinpad", pad);
        DevicePinPadService pinpad = DevicePinPadService.getInstance(RuntimeEnvironment.getApplication());

        byte[] kcv = Arrays.copyOf(PinPadDevice.tdes(TPK, new byte[8], Cipher.ENCRYPT_MODE), 3);
        try {
            pinpad.loadMainKey(DevicePinPadService.MAINKEY_TYPE_SM4_MAK, 1, 0, TPK, kcv);
            fail("not a DES main key type");
        } catch (ParameterException expected) {
        }
        try {
            pinpad.loadMainKey(DevicePinPadService.MAINKEY_TYPE_TPK, 1, 0, TPK, new byte[3]);
            fail("wrong check value");
        } catch (PinPadException e) {
            assertEquals(PinPadException.FAILED, e.getErrorCode());
        }
        pinpad.loadMainKey(DevicePinPadService.MAINKEY_TYPE_TPK, 1, 0, TPK, kcv);
        pinpad.setKeyIndex(1);

        final List<Object> seen = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            public void onResult(byte[] bytes) { seen.add(bytes); }
            public void onComplete() { seen.add("cancelled"); }
            public void onErrorCode(int error) { seen.add(error); }
            public void onErrorMessage(int err, String errMsg) { seen.add(errMsg); }
        };
        KeyboardConfig config = new KeyboardConfig();
        config.cardNo = "6222020000001234567";
        config.keyIndex = 1;
        config.minLength = 4;
        config.maxLength = 6;
        pinpad.runAsync(config, callback);
        pad.type("123456");
        pinpad.runAsync(config, callback);
        pinpad.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        byte[] block = PinPadDevice.tdes(TPK, (byte[]) seen.get(0), Cipher.DECRYPT_MODE);
        assertArrayEquals(PinPadDevice.pinBlock("123456", "6222020000001234567"), block);
        assertEquals("cancelled", seen.get(1));
    }
}
