// Stand-in for the IDR230 reader's native WLT photo decoder (libwlt), which can't be had: the one
// WLT decoder stand-in of the readers (ToBmp.Wlt, the Kaer IDCardItem and the decode server
// stand-in hand on to it).
// It does not decode the card's compressed photo; it makes the 102x126, 24-bit BMP file that the
// decoder makes, filled with one grey whose level comes from the WLT bytes, so that callers get
// a picture that shows and differs between cards.
package com.Evtator.iDRBtLib;

public final class iDRBtDev {

    public static final int WIDTH = 102;
    public static final int HEIGHT = 126;
    private static final int ROW = (WIDTH * 3 + 3) & ~3;
    public static final int BMP_SIZE = 54 + ROW * HEIGHT;

    /** Writes the BMP for the 1024-byte WLT into bmp; 1 on success, -1 for short input or buffer. */
    public static int dewlt(byte[] wlt, byte[] bmp) {
        if (wlt == null || wlt.length < 1024 || bmp == null || bmp.length < BMP_SIZE) {
            return -1;
        }
        long sum = 0;
        for (int i = 0; i < 1024; i++) {
            sum += wlt[i] & 0xFF;
        }
        byte grey = (byte) (64 + (sum / 1024) / 2);
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, BMP_SIZE);
        putInt(bmp, 10, 54);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, WIDTH);
        putInt(bmp, 22, HEIGHT);
        bmp[26] = 1;
        bmp[28] = 24;
        putInt(bmp, 34, ROW * HEIGHT);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH * 3; x++) {
                bmp[54 + y * ROW + x] = grey;
            }
        }
        return 1;
    }

    private static void putInt(byte[] buf, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            buf[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
