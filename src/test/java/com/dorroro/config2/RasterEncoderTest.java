package com.dorroro.config2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorroro.printer2.PrintMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RasterEncoderTest {

    /** 16 x 8 dots, the left half black. */
    private static Bitmap halfBlack() {
        Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) bitmap.setPixel(x, y, Color.BLACK);
        return bitmap;
    }

    @Test
    public void encodesABitmapAsGsStarColumns() {
        ArrayList pieces = RasterEncoder.toRasterPieces(halfBlack(), PrintMode.DEFAULT_DENSITY);
        assertEquals(1, pieces.size());
        byte[] piece = (byte[]) pieces.get(0);
        byte[] expected = new byte[4 + 16];
        expected[0] = 0x1D;
        expected[1] = 0x2A;
        expected[2] = 2;
        expected[3] = 1;
        Arrays.fill(expected, 4, 12, (byte) 0xFF);
        assertArrayEquals(expected, piece);

        // centred: the image sits behind (48 - 2) x 4 blank columns, and the header counts them
        byte[] centred = (byte[]) RasterEncoder.toRasterPieces(halfBlack(), PrintMode.CENTERED).get(0);
        assertEquals(4 + 184 + 16, centred.length);
        assertEquals(25, centred[2]);
        assertEquals(0, centred[4 + 183]);
        assertEquals((byte) 0xFF, centred[4 + 184]);
    }

    @Test(timeout = 20000)
    public void bitmapPrinterHandsOnEncodedStripsPaddedToThePaper() {
        BitmapPrinter printer = new BitmapPrinter();
        assertNull(printer.nextResult());
        printer.setAlignment(1);
        printer.setImage(halfBlack());
        printer.print();
        byte[] strip = printer.nextResult();
        assertEquals(4 + 384, strip.length);
        assertArrayEquals(new byte[]{0x1D, 0x2A, 48, 1}, Arrays.copyOf(strip, 4));
        // centred on the 384-dot line: 184 blank columns, then the 8 black ones
        assertEquals(0, strip[4 + 183]);
        assertEquals((byte) 0xFF, strip[4 + 184]);
        assertEquals(0, strip[4 + 192]);
        assertNull(printer.nextResult());
    }
}
