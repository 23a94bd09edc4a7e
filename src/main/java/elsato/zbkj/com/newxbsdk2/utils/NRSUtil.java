package elsato.zbkj.com.newxbsdk2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Picture helpers of the photo screen. */
public class NRSUtil {
    /** Told when a compressed picture is ready, or why it is not. */
    public interface OnBtimapComplet {
        void Success(File file);

        void Faile(String msg);
    }

    /** Decodes the file at the largest power-of-two reduction that keeps it at least reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
