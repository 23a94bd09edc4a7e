package com.dorroro.deviceerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorHelperTest {

    private static BaseDeviceException thrown(int code) {
        try {
            ErrorHelper.throwForCode(code);
        } catch (BaseDeviceException e) {
            return e;
        }
        return null;
    }

    @Test
    public void deviceCodesRoundTripToTheirDeviceExceptions() {
        PinPadException pin = new PinPadException(PinPadException.PIN_FAILED);
        assertEquals(-0x8301, pin.encodeCode());
        BaseDeviceException back = thrown(pin.encodeCode());
        assertTrue(back instanceof PinPadException);
        assertEquals("获取pinblock失败", back.getErrorMessage());
        assertEquals(pin.encodeCode(), ErrorHelper.toErrorCode(back));

        assertTrue(thrown(new SerialPort2Exception((short) 0x81).encodeCode()) instanceof SerialPort2Exception);
        assertTrue(thrown(new IdCardReadException(IdCardReadException.TIMEOUT).encodeCode()) instanceof IdCardReadException);
    }

    @Test
    public void fixedCodesUnknownDevicesAndSuccess() {
        assertTrue(thrown(ErrorHelper.ERROR_TIMEOUT) instanceof DeviceTimeoutException);
        assertTrue(thrown(ErrorHelper.ERROR_PARAMETER) instanceof ParameterException);
        assertEquals(ErrorHelper.ERROR_BUSY, ErrorHelper.toErrorCode(thrown(ErrorHelper.ERROR_BUSY)));
        assertTrue(thrown(-(0x81 << 8 | 0x30)) instanceof UnknownException);
        assertEquals(null, thrown(0));
        assertEquals("", ErrorHelper.getMessageForCode(5));
        try {
            ErrorHelper.throwFromCode((byte) 7, PrinterException.OUT_OF_PAPER);
            fail("printer fault");
        } catch (DeviceIndicationException e) {
            assertTrue(e instanceof PrinterException);
        }
        try {
            ErrorHelper.throwFromCode((byte) 9, (short) 0x81);
            fail("unmapped device fault");
        } catch (DeviceIndicationException e) {
            assertEquals(-(0x81 << 8 | 9), e.encodeCode());
        }
    }
}
