/*
 * Passes the bytes of a captured picture to the photo navigator, which is held weakly so this
 * model does not keep the screen alive.
 */
package com.soltalor.bld.authentication;

import com.soltalor.bld.authentication.ui.photoget.PhotoGetNavigator;

import java.lang.ref.WeakReference;

public class PhotoGetViewModel {
    public static final String RESULT_KEY_PHOTO = "RESULT_KEY_PHOTO";
    private WeakReference<PhotoGetNavigator> navigatorWeakReference;
    public PhotoGetViewModel(PhotoGetNavigator navigator) {
        navigatorWeakReference = new WeakReference<>(navigator);
    }

    /**
     * Forwards the bytes unchanged to finishPictureTaken on the navigator.
     */
    public void onPictureTaken(byte[] data){
        navigatorWeakReference.get().finishPictureTaken(data);
    }
}
