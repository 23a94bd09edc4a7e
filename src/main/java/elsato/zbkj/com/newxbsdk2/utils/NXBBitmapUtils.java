package elsato.zbkj.com.newxbsdk2.utils;

import android.graphics.Bitmap;

import com.ct.xb.common.util.BitmapUtils;

/** com.ct.xb's BitmapUtils under this SDK's name; bitmapToBase64 is the Base64 of the JPEG. */
public class NXBBitmapUtils extends BitmapUtils {
    public static String bitmapToBase64(Bitmap bitmap) {
        return getBitmapByte(bitmap);
    }
}
