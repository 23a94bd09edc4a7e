package com.dorroro.preview;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 解码操作类
 */
public class BarcodeDecoder {

    /**
     * 解码
     * 
     * @param data
     *            解码的原始数据
     * @param width
     *            图像宽度
     * @param height
     *            图像高度
     * @return 解码结果
     */
    public static String decodeYuv(byte[] data, int width, int height, Rect rect) {
        throw new RuntimeException("Stub!");
    }

    public static String decodeBitmap(Bitmap bitmap) {
        throw new RuntimeException("Stub!");
    }
}
