package com.dorroro.device3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.device9.ChargeMode;
import com.dorroro.device9.DataResult;
import com.dorroro.device9.NativeException;
import com.dorroro.device9.Notifier;
import com.dorroro.device9.UsbState;
import com.dorroro.messaging.AbstractPrintManager;
import com.dorroro.standin.MposDevice;
import com.dorroro.store.Store;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AbstractDeviceTest {
    private final MposDevice link = new MposDevice();
    private final AbstractDevice device = new AbstractDevice(
            new AbstractPrintManager(link, new AbstractPrintManager.Config(3000))) {
        protected void registerHandlers() {
        }

        public int getBufferSize() {
            return 1024;
        }
    };

    private boolean completed;
    private Throwable error;
    private final Notifier notifier = new Notifier() {
        public void onComplete() {
            completed = true;
        }

        public void onProgress(long progress) {
        }

        public void onStep(long step, long progress) {
        }

        public void onError(String message, Throwable throwable) {
            error = throwable;
        }
    };

    @After
    public void close() {
        link.close();
    }

    @Test
    public void clockIsSetAndReadAndTheBatteryReported() throws Exception {
        Date when = new SimpleDateFormat("yyyyMMddHHmmss").parse("20261217041500");
        device.setDate(when);
        assertEquals("20261217041500", link.clock);
        assertEquals(when, device.getDate());

        DataResult battery = device.getDataResult();
        assertEquals("80", battery.getText());
        assertEquals(ChargeMode.CHARGE_OVER_USB, battery.getChargeMode());
        assertEquals(UsbState.USB_UNPLUGGED, battery.getUsbState());
    }

    @Test
    public void terminalKeepsItsParametersAndSignsOnlyWhileOpen() throws Exception {
        device.open();
        Store params = ByteConverter.newStore();
        params.putBytes(0x9F1A, new byte[] { 1, 0x56 });
        device.setCallback(params);
        assertArrayEquals(new byte[] { 1, 0x56 }, device.sendCommand(0x9F1A).getBytes(0x9F1A));
        byte[] data = "signed".getBytes();
        byte[] signed = Arrays.copyOf(data, data.length + 8);
        System.arraycopy(MposDevice.mac(1, link.authKey, data), 0, signed, data.length, 8);
        assertTrue(device.verifySignature(signed));
        signed[0] ^= 1;
        assertFalse("altered data", device.verifySignature(signed));
        signed[0] ^= 1;
        device.close();
        assertFalse(device.verifySignature(signed));
    }

    @Test
    public void resetIsAnsweredAtOnce() {
        long start = System.currentTimeMillis();
        device.reset();
        assertTrue("not waiting out the 3 s timeout", System.currentTimeMillis() - start < 2000);
    }

    @Test
    public void firmwareGoesOutInChunksEachCheckedBySha1() throws Exception {
        byte[] image = firmware(2500);
        device.saveFile(file(image), notifier);
        assertArrayEquals(image, link.firmware.toByteArray());
        assertTrue(link.firmwareEnded);
        assertTrue(completed);
        assertEquals(null, error);
        assertFalse("the link is dropped after the update", link.isReady());
    }

    @Test
    public void aWrongHashStopsTheUpdate() throws Exception {
        link.badHash = true;
        byte[] image = firmware(2500);
        device.saveFile(file(image), notifier);
        assertTrue(error instanceof NativeException);
        assertArrayEquals(Arrays.copyOf(image, 1024), link.firmware.toByteArray());
        assertTrue("END is still sent", link.firmwareEnded);
    }

    @Test
    public void aFailedChunkIsNotReportedAsACompletedUpdate() throws Exception {
        link.badHash = true;
        device.saveFileWithMode(file(firmware(2500)), notifier, 0);
        assertTrue(error instanceof NativeException);
        assertTrue("END is still sent", link.firmwareEnded);
        assertFalse(completed);
        assertTrue("the link stays up", link.isReady());
    }

    private static byte[] firmware(int size) {
        byte[] image = new byte[size];
        new Random(7).nextBytes(image);
        return image;
    }

    private static File file(byte[] content) throws Exception {
        File file = File.createTempFile("firmware", ".bin");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }
}
