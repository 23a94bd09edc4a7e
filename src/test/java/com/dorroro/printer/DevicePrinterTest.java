package com.dorroro.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Parcel;

import com.dorroro.deviceerror.PrinterException;
import com.dorroro.deviceerror.UnknownException;
import com.dorroro.service.DeviceHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicePrinterTest {
    private static PrinterDevice device;
    private static DevicePrinter printer;

    private static DevicePrinter printer() {
        if (printer == null) {
            device = new PrinterDevice();
            DeviceHost.publish("centerm_device_printer", device);
            printer = DevicePrinter.getInstance(RuntimeEnvironment.getApplication());
        }
        device.paper.reset();
        device.jobSizes.clear();
        device.bitmaps.clear();
        device.bitmapFlags.clear();
        device.hasPaper = true;
        return printer;
    }

    @Test
    public void printsEscPosTextInChunksOfWholeLines() throws Exception {
        DevicePrinter printer = printer();
        EscPosBuilder job = new EscPosBuilder();
        job.printText("商户名称 TEST");
        char[] wide = new char[1000];
        Arrays.fill(wide, 'x');
        job.printText(new String(wide));
        job.printText(new String(wide));
        printer.printJob(job);

        assertArrayEquals(job.toByteArray(), device.paper.toByteArray());
        assertEquals(2, device.jobSizes.size());
        assertTrue(device.jobSizes.get(0) <= DevicePrinter.MAX_CHUNK_SIZE);
        assertEquals(job.toByteArray().length, device.jobSizes.get(0) + device.jobSizes.get(1));
        String printed = new String(device.paper.toByteArray(), "GBK");
        assertTrue(printed.contains("商户名称 TEST\n"));
        byte[] start = Arrays.copyOf(device.paper.toByteArray(), 3);
        assertArrayEquals(new byte[]{27, 97, 0}, start);
    }

    @Test
    public void printsComposedBitmapsAlignedAndReportsOutOfPaper() throws Exception {
        DevicePrinter printer = printer();
        ImageComposer composer = new ImageComposer();
        composer.addText("合计 12.00");
        composer.addAlignedBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), Alignment.center);
        Bitmap receipt = composer.render();
        printer.printBitmapAlign(receipt, Alignment.right);
        assertEquals(1, device.bitmaps.size());
        assertEquals(receipt.getWidth(), device.bitmaps.get(0).getWidth());
        assertEquals(Integer.valueOf(2), device.bitmapFlags.get(0));

        device.hasPaper = false;
        try {
            printer.printBitmap(receipt);
            fail("no paper");
        } catch (PrinterException e) {
            assertEquals(PrinterException.OUT_OF_PAPER, e.getErrorCode());
        }

        final List<String> seen = new ArrayList<>();
        printer.printRawAsync(new byte[]{0x0A}, new PrintCallback() {
            public void onSuccess() { seen.add("printed"); }
            public void onError(int code, String msg) { seen.add(msg); }
        });
        for (int i = 0; i < 100 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("out of paper"), seen);
    }

    @Test
    public void syncPrintOnADeadServiceThrows() throws Exception {
        DevicePrinter printer = printer();
        Object service = ReflectionHelpers.getField(printer, "printerService");
        ReflectionHelpers.setField(printer, "printerService", PrinterStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException {
                throw new DeadObjectException();
            }
        }));
        try {
            printer.printRaw(new byte[]{0x0A});
            fail("the service is dead");
        } catch (UnknownException e) {
            assertEquals(0, device.paper.size());
        } finally {
            ReflectionHelpers.setField(printer, "printerService", service);
        }
    }
}
