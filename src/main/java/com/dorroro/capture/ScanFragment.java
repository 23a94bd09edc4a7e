/*
 * Hosts a barcode scanner inside a fragment using the DecodeEngine and DecoderLibrary camera
 * pipeline. onCreateView inflates the layout, initialises the engine, fetches the shared
 * DecoderLibrary and, if one is returned, adds its camera preview view to the container and
 * animates the scan line. onResume starts preview and decoding, onPause stops both and closes the
 * camera, and hiding or showing the fragment toggles decoding only. Each decoded string arrives
 * through a(String) and is broadcast as "BarcodeResultAction" with a "code" extra; unlike the
 * activities, the fragment does not close itself after a result.
 */
package com.dorroro.capture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.imagealgorithmlab.barcode.DecodeEngine;
import com.imagealgorithmlab.barcode.camera.DecoderLibrary;
import com.dorroro.decode.InactivityTimer;
import com.dorroro.emv.ResourceIdLookup;
import com.dorroro.log.Logger2;

public class ScanFragment extends Fragment implements DecoderLibrary.DecoderLibraryCallBack {
    private View rootView = null;
    private InactivityTimer inactivityTimer;
    private FrameLayout previewContainer;
    private DecoderLibrary decoderLibrary;
    private View cameraPreview;
    private ImageView scanLine;

    /**
     * Scoped to the host app's package through the attached activity; nothing is stopped or closed
     * here, so the fragment stays on screen.
     */
    private void sendBarcodeResult(String val) {
        Logger2.info(this.getClass(), "发送广播BarcodeResultAction");
        Intent broadcastIntent = new Intent("BarcodeResultAction");
        broadcastIntent.putExtra("code", val);
        broadcastIntent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(broadcastIntent);
    }

    /**
     * The callback is set before the preview is fetched so decode results reach this fragment. The
     * scan line moves from the top down 80% of its parent in 3 s and, with REVERSE, sweeps back
     * up, looping forever.
     */
    private void initCamera() {
        Logger2.info(this.getClass(), "----------------initCamera-----------------");
        decoderLibrary.setCallback(this);
        cameraPreview = decoderLibrary.getCameraPreview();
        if (cameraPreview != null) {
            Logger2.info(this.getClass(), "cameraPreview:hashcode " + cameraPreview.hashCode());
        }
        previewContainer.addView(cameraPreview);
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.8f);
        transAnimation.setDuration(3000);
        transAnimation.setRepeatCount(Animation.INFINITE);
        transAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(transAnimation);
    }

    private void initViews() {
        Logger2.info(this.getClass(), "----------------initViews-----------------");
        previewContainer = (FrameLayout) rootView.findViewById(ResourceIdLookup.getResourceId(getActivity(), "id", "capture_preview"));
        scanLine = (ImageView) rootView.findViewById(ResourceIdLookup.getResourceId(getActivity(), "id", "capture_scan_line"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info(this.getClass(), "----------------onCreateView-----------------");
        rootView = inflater.inflate(ResourceIdLookup.getResourceId(getActivity(), "layout", "activity_zbar"), null);
        // Locks the host activity to portrait while the scanner view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        inactivityTimer = new InactivityTimer(getActivity());
        initViews();
        // The engine is initialised before the shared DecoderLibrary is requested.
        DecodeEngine.init(getActivity(), "YOUR_DECODE_ENGINE_LICENSE_KEY");
        Logger2.info(this.getClass(), "----------------DecodeEngine.init-----------------");
        try {
            // A failure is printed and leaves decoderLibrary null, so the camera is not set up.
            decoderLibrary = DecoderLibrary.sharedObject(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a library the view is shown with no camera; every later lifecycle method checks
        // decoderLibrary for null and returns early.
        if (decoderLibrary == null) {
            return rootView;
        }
        Logger2.info(this.getClass(), "----------------DecoderLibrary.sharedObject-----------------");
        initCamera();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(this.getClass(), "----------------onPause-----------------");
        // Decoding and preview stop before the camera is closed; onResume restarts preview and
        // decoding on the same library object.
        stopScanning();
        closeCamera();
    }

    @Override
    public void a(String s) {
        Logger2.error(this.getClass(), "扫码结果为:" + s);
        inactivityTimer.onActivity();
        sendBarcodeResult(s);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.info(this.getClass(), "----------------onHiddenChanged-----------------");
        Logger2.info(this.getClass(), "hidden = " + hidden);
        if (decoderLibrary == null) {
            return;
        }
        // Hiding stops only decoding; the camera preview keeps running until onPause.
        if (hidden) {
            decoderLibrary.stopDecoding();
        } else {
            decoderLibrary.startDecoding();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(this.getClass(), "----------------onResume-----------------");
        startScanning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.info(this.getClass(), "----------------onDestroyView-----------------");
        // A View can have only one parent, so the preview is detached here before a later
        // onCreateView adds it to a new container.
        inactivityTimer.close();
        previewContainer.removeView(cameraPreview);
    }

    void startScanning() {
        Logger2.info(this.getClass(), "----------------startScanning-----------------");
        if (decoderLibrary == null) {
            return;
        }
        decoderLibrary.startCameraPreview();
        decoderLibrary.startDecoding();
    }

    void stopScanning() {
        Logger2.info(this.getClass(), "----------------stopScanning-----------------");
        if (decoderLibrary == null) {
            return;
        }
        decoderLibrary.stopDecoding();
        decoderLibrary.stopCameraPreview();
    }

    @SuppressLint("NewApi")
    public void closeCamera() {
        Logger2.info(this.getClass(), "----------------closeCamera-----------------");
        if (decoderLibrary == null) {
            return;
        }
        decoderLibrary.stopDecoding();
        decoderLibrary.stopCameraPreview();
        decoderLibrary.closeCamera();
    }
}
