package com.dorroro.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.printer4.CharSet;
import com.dorroro.printer4.CharSize;
import com.dorroro.printer4.Dimension;
import com.dorroro.printer4.MacData;
import com.dorroro.printer4.MacType;
import com.dorroro.printer4.PrintResult;
import com.dorroro.standin.MposDevice;
import com.dorroro.util4.ByteConverter;
import com.dorroro.printer4.PrinterStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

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
    public void fontIsSet() {
        printer.setFont(CharSet.CHINESE, Dimension.HEIGHT, CharSize.DOUBLE);
        assertArrayEquals(new byte[]{0x41, 0x32, 0x32}, device.link.printerSettings.get(0x41));
    }

    @Test
    public void printWithAMacIsCheckedUnderItsKey() throws Exception {
        byte[] main = ByteConverter.hexToBytes("13579BDF02468ACEFEDCBA9876543210");
        byte[] key = ByteConverter.hexToBytes("0F1E2D3C4B5A69788796A5B4C3D2E1F0");
        device.link.mainKeys.put(4, main);
        byte[] data = "SALE 12.50".getBytes("GBK");
        KeySpec sent = new KeySpec(4, MposDevice.crypt(Cipher.ENCRYPT_MODE, main, key));
        assertEquals(PrintResult.SUCCESS, printer.printWithMac(new MacData(MacType.MAC_X99, sent, MposDevice.mac(0, key, data)), data, 5, TimeUnit.SECONDS));
        assertEquals(PrintResult.MAC_ERROR, printer.printWithMac(new MacData(MacType.MAC_X99, sent, new byte[8]), data, 5, TimeUnit.SECONDS));
        assertEquals(1, device.link.printed.size());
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
