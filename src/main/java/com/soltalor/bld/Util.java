package com.soltalor.bld;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the WeChat share screens.
 */
public class Util {

    /**
     * The picture as PNG bytes, for a share's thumbnail; needRecycle frees the picture afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
