package com.dorroro.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.printer4.PrintResult;
import com.dorroro.printer4.PrinterStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GraphicPrinterTest {
    private final MposTestDevice device = MposTestDevice.connect();
    private final GraphicPrinter printer = new GraphicPrinter(device);

    @After
    public void close() {
        device.close();
    }

    @Test
    public void textAndABitmapArePrinted() throws Exception {
        assertEquals(PrintResult.SUCCESS, printer.printText("签购单", 5, TimeUnit.SECONDS));
        byte[] text = "Z签购单".getBytes("GBK");
        assertArrayEquals(text, device.link.printed.get(0));

        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x += 2) {
            bitmap.setPixel(x, 0, Color.BLACK);
        }
        assertEquals(PrintResult.SUCCESS, printer.printBitmap(0, bitmap, 5, TimeUnit.SECONDS));
        // 'M', then width 8, height 2 and offset 0 (BCD), then one byte a row, the first pixel the high bit
        assertArrayEquals(new byte[]{'M', 0, 8, 0, 2, 0, 0, (byte) 0xAA, 0}, device.link.printed.get(1));
    }

    @Test
    public void noPaperIsReported() {
        device.link.outOfPaper = true;
        assertEquals(PrintResult.OUTOF_PAPER, printer.printText("x", 5, TimeUnit.SECONDS));
        assertEquals(PrinterStatus.OUTOF_PAPER, printer.close());
        device.link.outOfPaper = false;
        assertEquals(PrinterStatus.NORMAL, printer.close());
    }
}
