package com.soltalor.bld.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：图像的缩略图的提供</br>
 */
public class ImageFactory {
    /**
     * 根据给定的路径获取原图</br>
     *
     * @param imgPath 图片路径(根据路径获得源图)
     * @return Bitmap
     */
    public Bitmap getBitmap(String imgPath) {
        // Decodes at full size in RGB_565, 2 bytes per pixel with no alpha, so a 4000x3000 image
        // takes about 24 MB. Returns null if the file can't be decoded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imgPath, opts);
    }

    /**
     * 质量压缩图片，存储到指定的路径
     *
     * @param bitmap   原图
     * @param savePath 保持到的完整路径,包括文件名
     * @throws FileNotFoundException
     */
    public static void storeImage(Bitmap bitmap, String savePath) throws FileNotFoundException {
        // Opening can throw FileNotFoundException before the try, so there is nothing to close on
        // that path.
        FileOutputStream fos = new FileOutputStream(savePath);
        try {
            // Quality 100 JPEG, so any alpha channel is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } finally {
            try {
                // The stream is closed even if compress throws. An IOException from close is
                // dropped, so callers only ever see the open failure.
                fos.close();
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }

    /**
     * 根据给定的宽和高按比例缩放</br>
     *
     * @param imgPath 原图路径
     * @param newWidth 新图的宽
     * @param newHeigth 新图的高
     * @return new Bitmap
     */
    public static Bitmap ratio(String imgPath, float newWidth, float newHeigth) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels. The second
        // pass decodes for real with the sample size.
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imgPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        /**比例压缩*/
        int be = 1;//be=1表示不缩放
        // Only the longer side is checked. A square image is scaled by its width.
        // Example: 4000x3000 with newWidth 800 gives be = 5. The decoder may round the sample size
        // down to a power of two.
        if (w >= h && w > newWidth) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / newWidth);
        } else if (w < h && h > newHeigth) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / newHeigth);
        }
        // The cast gives 0 when the target is larger than the source, and a failed bounds read
        // leaves outWidth at -1. Both fall back to no scaling.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be; //设置采样率
        return BitmapFactory.decodeFile(imgPath, newOpts);
    }

    /**
     * 根据给定的宽按比例缩放</br>
     *
     * @param filePath 原图路径
     * @param newWidth 新图的宽
     * @return new Bitmap
     */
    public static Bitmap ratio(String filePath, float newWidth) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        /**比例压缩*/
        int be = (int) (newOpts.outWidth / newWidth);
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be; //设置采样率
        return BitmapFactory.decodeFile(filePath, newOpts);
    }

    /**
     * 根据给定的宽按比例缩放</br>
     *
     * @param bitmap 原图
     * @param newWidth 新图的宽
     * @return new Bitmap
     */
    public static Bitmap ratio(Bitmap bitmap, float newWidth) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded to JPEG so that inSampleSize can be applied on decode. This
        // loses alpha and adds JPEG artefacts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer KB division, so only output of 1025 KB or more triggers the quality-50
        // re-encode.
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        /**比例压缩*/
        int be = (int) (newOpts.outWidth / newWidth);
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        // The first decodeStream consumed the stream, so a fresh one over the same bytes is
        // needed.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * 根据给定的宽和高按比例缩放</br>
     *
     * @param bitmap 原图
     * @param newWidth 新图的宽
     * @param newHeigth 新图的高
     * @return new Bitmap
     */
    public static Bitmap ratio(Bitmap bitmap, float newWidth, float newHeigth) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        /**比例压缩*/
        int be = 1;//be=1表示不缩放
        // Same longer-side rule as the path version. A square image is scaled by its width.
        if (w >= h && w > newWidth) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / newWidth);
        } else if (w < h && h > newHeigth) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / newHeigth);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * 质量压缩</br>
     *
     * @param TargetImgPath 要存放的图片路径
     * @param limitSizeKB 限制图片最大的尺寸(kb为单位)
     */
    public void compressAndGenImage(Bitmap bitmap, String TargetImgPath, int limitSizeKB) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality steps are 100, 90, …, 0. The loop stops at 0 even if still over limitSizeKB, so
        // the file can exceed the limit. Sizes are compared in whole KB, so up to
        // limitSizeKB*1024+1023 bytes passes.
        while (baos.toByteArray().length / 1024 > limitSizeKB && options > 0) {//循环判断如果压缩后图片是否大于limitSizeKB,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中
        }
        // The file is only opened after the final bytes are chosen, so a partial target is never
        // written mid-loop.
        FileOutputStream bos = new FileOutputStream(TargetImgPath);
        try {
            bos.write(baos.toByteArray());
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * 质量压缩</br>
     *
     * @param OriginImgPath 原图
     * @param TargetImgPath 要存放的图片路径
     * @param limitSizeKB 限制图片的尺寸(kb为单位)
     */
    public void compressAndGenImage(String OriginImgPath, String TargetImgPath, int limitSizeKB, boolean delOri) throws IOException {
        // Decoded at full resolution before quality compression. Only quality is reduced, never
        // dimensions.
        Bitmap bitmap = getBitmap(OriginImgPath);
        compressAndGenImage(bitmap, TargetImgPath, limitSizeKB);
        // The original is deleted only after the target was written. If any earlier step throws,
        // it is kept.
        if (delOri) {
            File fdel = new File(OriginImgPath);
            if (fdel.exists()) {
                fdel.delete();
            }
        }

    }

    /**
     * 按比例缩放原图并生成缩略图</br>
     *
     * @param origin 原图
     * @param TargetImgPath 生成后图片的完整路径
     * @param newW 新的宽
     * @param newH 新的高
     * @throws FileNotFoundException
     */
    public void ratioAndGenThumb(Bitmap origin, String TargetImgPath, float newW, float newH) throws FileNotFoundException {
        Bitmap newBM = ratio(origin, newW, newH);
        storeImage(newBM, TargetImgPath);
    }

    /**
     * 按比例缩放原图并生成缩略图</br>
     *
     * @param OriginImgPath 原图路径
     * @param TargetImgPath 生成后图片的完整路径
     * @param newW 新的宽
     * @param newH 新的高
     * @param delOri 是否删除原图
     * @throws FileNotFoundException
     */
    public static void ratioAndGenThumb(String OriginImgPath, String TargetImgPath, float newW, float
            newH, boolean delOri) throws FileNotFoundException {
        Bitmap newBM = ratio(OriginImgPath, newW, newH);
        storeImage(newBM, TargetImgPath);
        // Deletion happens after storeImage returns, so a failed open leaves the original in
        // place.
        if (delOri) {
            File fdel = new File(OriginImgPath);
            if (fdel.exists()) {
                fdel.delete();
            }
        }

    }
}
