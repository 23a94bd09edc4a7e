/*
 * Reads the EXIF orientation tag from JPEG bytes and uses it to produce an upright Bitmap.
 * decodeBitmapWithRotation first reads only the image size, decodes the whole area through
 * BitmapRegionDecoder, then redraws it through a Matrix from getBitmapRotation. That method maps
 * each EXIF orientation to a rotation and/or a horizontal flip and can add an extra mirror. A
 * failed orientation read falls back to 0, which matches no case and leaves the matrix as the
 * identity.
 */
package com.wonderkiln.camerakit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExifUtil {

    /**
     * 得到图片的EXIF方向值，读取失败时返回0
     *
     * @param data bitmap数据流
     */
    public static int getExifOrientation(byte[] data) {
        int orientation = 0;
        try {
            // A missing tag yields ORIENTATION_NORMAL, so a readable image without the tag does
            // not come back as 0.
            orientation = getExifOrientation(new ByteArrayInputStream(data));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * 修正图片的旋转角度
     *
     * @param data       bitmap数据流
     * @param isMirrored 是否水平镜像
     */
    public static Bitmap decodeBitmapWithRotation(final byte[] data, boolean isMirrored) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels; those
        // values become both the decode region and the createBitmap size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(data, 0, data.length, true);
        Bitmap bitmap = bitmapRegionDecoder.decodeRegion(new Rect(0, 0, options.outWidth, options.outHeight), null);
        // Recycling frees the decoder's native memory; the bitmap it has already decoded stays
        // usable.
        bitmapRegionDecoder.recycle();

        Matrix matrix = getBitmapRotation(data, isMirrored);

        // filter true smooths pixels under rotation, and 90-degree cases swap the output
        // dimensions. Example: a 4000x3000 photo tagged ROTATE_90 comes back as 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
    }

    /**
     * 获取图片的旋转参数
     *
     * @param data       bitmap数据流
     * @param isMirrored 是否水平镜像
     */
    public static Matrix getBitmapRotation(byte[] data, boolean isMirrored) {
        int orientation = 0;
        try {
            // The EXIF data is parsed again here, separately from the pixel decode.
            orientation = getExifOrientation(new ByteArrayInputStream(data));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                // A -90 degree turn is the same as a 270 degree one.
                matrix.setRotate(-90f);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1f, 1f);
                break;
            // Transpose, flip-vertical and transverse are each built as a rotation followed by a
            // horizontal flip, with postScale applying the flip after the rotation. For example,
            // FLIP_VERTICAL becomes a 180 degree turn and then a horizontal mirror.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90f);
                matrix.postScale(-1f, 1f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180f);
                matrix.postScale(-1f, 1f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90f);
                matrix.postScale(-1f, 1f);
                break;
        }

        // Applied after the EXIF transform, so the mirror flips the image in its final upright
        // orientation.
        if (isMirrored) {
            matrix.postScale(-1f, 1f);
        }

        return matrix;
    }

    /**
     * ExifInterface throws IOException on unreadable data, and both public callers catch it and
     * fall back to 0.
     */
    private static int getExifOrientation(final InputStream inputStream) throws IOException {
        ExifInterface exifInterface = new ExifInterface(inputStream);

        return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

}
