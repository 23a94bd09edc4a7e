/*
 * Declares the callback through which the raw bytes of a captured picture are passed on.
 */
package com.soltalor.bld.authentication;

public class CameraControlBindings {

    public CameraControlBindings() {
    }

    public interface PictureTakenListener{
        void onPictureTaken(byte[] data);
    }
}
