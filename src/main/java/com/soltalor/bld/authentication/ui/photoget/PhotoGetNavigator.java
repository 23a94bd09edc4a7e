package com.soltalor.bld.authentication.ui.photoget;

/**
 *
 *通过接口，我们的viewmodel 就能和Activity交互了
 */

public interface PhotoGetNavigator {
    /**
     * @param bytes 拍摄得到的照片数据
     */
    void finishPictureTaken(byte[] bytes);
}
