/*
 * Shrinks a picture file and saves it. compressImage calls decodeSampledBitmapFromFile, which
 * first reads only the image bounds. It then picks a power-of-two sample rate with
 * calculateInSampleSize, decodes at that reduced size and rotates by the EXIF orientation.
 * compressImage then writes that bitmap in the given format and quality to the destination path.
 */
package elsato.zbkj.com.newxbsdk2.recordvideolibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片和相机相关工具类
 */

public class NXBImageUtil {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private NXBImageUtil() {

    }
    /**
     * 计算图片的采样率
     *
     * @param options 已读取原图尺寸的解码参数
     * @param rawWidth 目标宽度
     * @param rawHeight 目标高度
     * @return 采样率（2的幂）
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int rawWidth,
            int rawHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Sampling starts only when the image is larger than the target in either dimension;
        // otherwise 1 keeps full size.
        if (height > rawHeight || width > rawWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halved sides still reach the target, so neither side drops below
            // it. For 4000x3000 to 1000x750, the halves are 2000x1500: rate 1 passes, rate 2
            // passes (1000>=1000, 750>=750) and rate 4 fails. The result is 4, which gives
            // 1000x750.
            while ((halfHeight / inSampleSize) >= rawHeight && (halfWidth / inSampleSize) >= rawWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 图片的压缩
     *
     * @param compressedFile 准备压缩的图片
     * @param maxWidth 压缩后的图片的最大的宽度
     * @param maxHeight 压缩后的图片的最大的高度
     * @param compressFormat 压缩的图片的格式
     * @param quality 图片的质量 (0-100)
     * @param destinationPath 保存图片的指定的路径
     * @return 压缩后的图片文件
     * @throws IOException
     */
    static File compressImage(File compressedFile, int maxWidth, int maxHeight,
            Bitmap.CompressFormat compressFormat, int quality, String destinationPath)
            throws IOException {
        File destinationFile = new File(destinationPath);
        FileOutputStream fileOutputStream = null;
        // The parent folders are created first so that the FileOutputStream can open the
        // destination path.
        File file = new File(destinationPath).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            // The decoded bitmap goes straight into the stream. The finally block flushes and
            // closes the stream even when decoding or writing throws.
            decodeSampledBitmapFromFile(compressedFile, maxWidth, maxHeight)
                    .compress(compressFormat, quality, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        return destinationFile;
    }

    /**
     * 按采样率解码图片，并按EXIF方向旋转
     * @param compressedFile 准备压缩的图片
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @return 解码后的图片
     * @throws IOException
     */
    static Bitmap decodeSampledBitmapFromFile(File compressedFile, int reqWidth, int reqHeight)
            throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels, so the sample
        // rate is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressedFile.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset to false, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;

        final Bitmap rawBitmap = BitmapFactory.decodeFile(compressedFile.getAbsolutePath(), options);

        // Orientation comes from the file's EXIF data. A missing tag gives the default 0, which
        // matches none of the cases below, so the matrix stays identity.
        int rotation = new ExifInterface(compressedFile.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        Matrix matrix = new Matrix();
        if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        // The matrix applies the rotation: for 90 or 270 the width and height swap, and with an
        // identity matrix the pixels stay as decoded.
        return Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(),
                matrix, true);
    }
}
