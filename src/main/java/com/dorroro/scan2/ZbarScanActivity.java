/*
 * Runs a zbar-based scanner activity. onCreate registers a "finishBarcodeAction" receiver, locks
 * portrait and calls startCamera, which opens the camera through CameraManager and wraps it in a
 * CameraPreview fed by ZbarPreviewCallback and ZbarAutoFocusCallback. Autofocus repeats through
 * the handler and ZbarAutoFocusRunnable while scanEnabled stays true. A result or timeout
 * broadcasts "BarcodeResultAction" with the code, empty on timeout, before closeScanner. The
 * package-private fields are shared with these helper classes, which read and write them directly.
 */
package com.dorroro.scan2;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dtr.zbar.build.CameraManager;
import com.dtr.zbar.build.CameraPreview;
import com.dtr.zbar.build.MyPreviewCallBack;
import com.dorroro.activity.BaseTimeoutActivity;
import com.dorroro.decode.InactivityTimer;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.ResourceIdLookup;
import com.dorroro.log.Logger2;

import java.io.IOException;
import java.lang.reflect.Field;

public class ZbarScanActivity extends BaseTimeoutActivity {

    private CameraPreview cameraPreview;
    private FrameLayout previewContainer;
    private ImageView scanLine;
    /**
     * Helper objects are built at field initialisation and only keep this reference; they touch
     * camera and handler later, after startCamera has set them.
     */
    MyPreviewCallBack previewCallback = new ZbarPreviewCallback(this);
    Camera.AutoFocusCallback autoFocusCallback = new ZbarAutoFocusCallback(this);
    /**
     * Taken from cameraManager in startCamera; stopCamera closes the driver only when it is
     * non-null.
     */
    Camera camera;
    /**
     * 扫描控制
     */
    boolean scanEnabled = true;
    /**
     * 扫描结果
     */
    boolean resultFound = false;

    /**
     * Created in startCamera; ZbarAutoFocusCallback posts the delayed autofocus runnable on it.
     */
    Handler handler;
    Runnable autoFocusRunnable = new ZbarAutoFocusRunnable(this);
    CameraManager cameraManager;
    RelativeLayout captureContainer;
    RelativeLayout captureCropView;
    private ZbarFinishReceiver finishReceiver = null;
    InactivityTimer inactivityTimer;

    private void initViews() {
        captureContainer = (RelativeLayout) findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_container"));
        previewContainer = (FrameLayout) findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_preview"));
        captureCropView = (RelativeLayout) findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_crop_view"));
        scanLine = (ImageView) findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_scan_line"));
    }

    /**
     * Broadcasts within this app's package, then always unregisters the receiver and finishes.
     */
    void sendBarcodeResult(String val) {
        Logger2.info(this.getClass(), "发送广播BarcodeResultAction");
        Intent broadcastIntent = new Intent("BarcodeResultAction");
        broadcastIntent.putExtra("code", val);
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
        closeScanner();
    }

    /**
     * Reads the internal status_bar_height dimension by reflection; any failure prints the trace
     * and returns 0. ZbarPreviewCallback.e() returns this value.
     */
    final int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * An IOException from openDriver is only printed; the camera is still read from the manager
     * and passed to the preview.
     */
    private void startCamera() {
        handler = new Handler();

        cameraManager = new CameraManager(this);
        try {
            cameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera = cameraManager.getCamera();

        // Create the preview view and add it to the preview container.
        cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
        previewContainer.addView(cameraPreview);

        // The scan line moves down 80% of its parent in 3 s and sweeps back up, looping forever.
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

    private void stopCamera() {
        if (camera != null) {
            // scanEnabled is cleared before the driver closes, so a pending autofocus runnable
            // finds it false and does not call autoFocus on the closed camera.
            scanEnabled = false;
            cameraManager.closeDriver();
        }
    }

    /**
     * The default back handling runs first, then the receiver is unregistered and the activity
     * finished; no result is broadcast.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdLookup.getResourceId(getApplication(), "layout", "activity_zbar"));
        setTimeoutSec(ConfigManager.getInstance().scanTimeout);
        finishReceiver = new ZbarFinishReceiver(this);
        IntentFilter intentFilter = new IntentFilter("finishBarcodeAction");
        registerReceiver(finishReceiver, intentFilter);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        inactivityTimer = new InactivityTimer(this);
        initViews();
        // Runs after initViews because it adds the preview to previewContainer and animates
        // scanLine.
        startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
        inactivityTimer.close();
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        sendBarcodeResult("");
    }

    /**
     * Unregisters the finish receiver and ends the activity; it is reached from results, timeout,
     * back and the finish broadcast.
     */
    final void closeScanner() {
        Logger2.info(this.getClass(), "关闭扫描Activity");
        unregisterReceiver(finishReceiver);
        finish();
    }
}
