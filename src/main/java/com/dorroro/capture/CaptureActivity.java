/*
 * Runs a full-screen camera preview that decodes barcodes inside the on-screen scan frame, reports
 * the outcome as a "BarcodeResultAction" broadcast with a "code" extra, and then finishes.
 * onResume builds a fresh ScanCameraManager and either opens the camera at once or waits for
 * surfaceCreated. initCamera2 opens the driver, creates the DecodeHandler and computes cropRect,
 * which the decoder can read back through getCropRect. A decode, the back key and onTimeout all go
 * through sendBarcodeResult, the last two with an empty code. onPause tears down the handler,
 * light manager, timer and camera.
 */
package com.dorroro.capture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.dorroro.activity.BaseTimeoutActivity;
import com.dorroro.camera.ScanCameraManager;
import com.dorroro.decode.AmbientLightManager;
import com.dorroro.decode.DecodeHandler;
import com.dorroro.decode.InactivityTimer;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.ResourceIdLookup;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 扫码预览界面的实现类
 */
public final class CaptureActivity extends BaseTimeoutActivity implements SurfaceHolder.Callback {
    private static final String TAG = "a";
    private SurfaceView surfaceView = null;
    private ScanCameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now or waiting for the callback, and surfaceCreated uses it to avoid a second
     * open.
     */
    private boolean hasSurface = false;
    private AmbientLightManager lightManager;
    /**
     * Null until initCrop runs; handleDecode dereferences it, so a decode result is only expected
     * after initCamera2 has completed initCrop.
     */
    private Rect cropRect = null;
    /**
     * Created in initCamera2 and nulled in onPause and onResume; getTimeoutHandler returns it, so
     * that handler is null while paused or before the camera opens.
     */
    private DecodeHandler decodeHandler;
    private InactivityTimer inactivityTimer;
    private RelativeLayout captureContainer;
    private RelativeLayout captureCropView;
    private ImageView scanLine;
    private CaptureFinishReceiver finishReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ResourceIdLookup.getResourceId(getApplication(), "layout", "activity_capture"));
        // When the configured scanTimeout elapses, onTimeout broadcasts an empty code and closes
        // the scanner.
        this.setTimeoutSec(ConfigManager.getInstance().scanTimeout);

        finishReceiver = new CaptureFinishReceiver(this);
        IntentFilter intentFilter = new IntentFilter("finishBarcodeAction");
        // Unregistered only in closeScanner. The camera error dialog also finishes through it.
        registerReceiver(finishReceiver, intentFilter);
        this.surfaceView = (SurfaceView) this.findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_preview"));
        this.captureContainer = (RelativeLayout) this.findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_container"));
        this.captureCropView = (RelativeLayout) this.findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_crop_view"));
        this.scanLine = (ImageView) this.findViewById(ResourceIdLookup.getResourceId(getApplication(), "id", "capture_scan_line"));

        lightManager = new AmbientLightManager(this);

        inactivityTimer = new InactivityTimer(this);

        // The scan line slides from the top of its parent down by 90% of the parent's height,
        // taking 4.5 s per pass; repeat count -1 loops forever and RESTART jumps back to the top
        // each time.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    @Override
    protected void onDestroy() {
        lightManager.shutdown();
        super.onDestroy();
    }

    /**
     * 按返回键时发送空结果并关闭扫描界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys and other keys do nothing here; back broadcasts an empty code and closes.
        // Returning false for every key leaves the event unconsumed, so the platform's default key
        // handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            case KeyEvent.KEYCODE_BACK:
                sendBarcodeResult("");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped and dropped before the camera driver it was built on is
        // closed, and nulling it makes initCamera2 build a new one.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        lightManager.onPause();
        inactivityTimer.close();

        cameraManager.closeDriver();

        // With no surface yet, the callback is removed so surfaceCreated cannot open the camera
        // while paused; with a surface the callback stays so surfaceDestroyed can still clear
        // hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new manager on each resume, so the driver closed in onPause is never reused.
        cameraManager = new ScanCameraManager(this.getApplication());

        decodeHandler = null;

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceView.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceView.getHolder().addCallback(this);
        }

        lightManager.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
        if (null == holder) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * A valid barcode was found.
     *
     * @param obj  The result
     * @param data Receives the crop size and the result text.
     */
    public void handleDecode(Result obj, Bundle data) {
        // Marks user activity for both managers, fills data with the crop size and decoded text,
        // then broadcasts the text and finishes; a 600x400 crop, for example, stores width 600 and
        // height 400.
        lightManager.onActivity();
        inactivityTimer.onActivity();
        data.putInt("width", cropRect.width());
        data.putInt("height", cropRect.height());
        data.putString("result", obj.getText());
        sendBarcodeResult(obj.getText());
    }

    /**
     * setPackage keeps the broadcast inside this app's package; every path through here ends the
     * activity via closeScanner.
     */
    private void sendBarcodeResult(String val) {
        Logger2.info(this.getClass(), "发送广播BarcodeResultAction");
        Intent broadcastIntent = new Intent("BarcodeResultAction");
        broadcastIntent.putExtra("code", val);
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
        closeScanner();
    }

    final void closeScanner() {
        Logger2.info(this.getClass(), "关闭扫描Activity");
        unregisterReceiver(finishReceiver);
        finish();
    }

    private void initCamera2(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback after the driver is already open is ignored rather than opening
        // twice.
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(holder);
            if (decodeHandler == null) {
                decodeHandler = new DecodeHandler(this, cameraManager,
                        768);
            }
            // initCrop must follow openDriver because it reads the screen resolution from the
            // camera manager; if the layout has zero size the division throws ArithmeticException,
            // which lands in the RuntimeException branch below.
            initCrop();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Confirming or cancelling only closes the scanner. No result is broadcast.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        // localize picks the Chinese or English text for the current language.
        builder.setMessage(LanguageUtils.getInstance().localize("相机打开出错，请稍后重试", "The camera is open error, please try again later"));
        builder.setPositiveButton(LanguageUtils.getInstance().localize("确定", "confirm"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                closeScanner();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeScanner();
            }
        });
        builder.show();
    }

    /**
     * Compute the crop region of the scan frame, scaled from the container
     * size to the screen resolution.
     */
    private void initCrop() {
        // Scales the crop view's window position and size from the container into screen pixels, x
        // and width against screen height, y and height against screen width, with integer
        // truncation. Example: resolution 1080x1920, container 1080x1920, view at left 240, window
        // top 600, status bar 60, size 600x600: top 540, x 426, y 303, width 1066, height 337,
        // giving Rect(426, 303, 1492, 640).
        int screenHeight = cameraManager.getScreenResolution().y;
        int screenWidth = cameraManager.getScreenResolution().x;

        // 获取预览框在屏幕上的坐标
        int[] location = new int[2];
        captureCropView.getLocationInWindow(location);

        int left = location[0];
        int top = location[1] - getStatusBarHeight();

        int width = captureCropView.getWidth();
        int height = captureCropView.getHeight();

        int cameraWidth = this.captureContainer.getWidth();
        int cameraHeight = this.captureContainer.getHeight();
        //按照比例获取扫描的区域

        int x = left * screenHeight / cameraWidth;
        int y = top * screenWidth / cameraHeight;

        int widthRate = width * screenHeight / cameraWidth;
        int heightRate = height * screenWidth / cameraHeight;
        cropRect = new Rect(x, y, x + widthRate, y + heightRate);
        Log.e("SCANTEST", "initCrop:" + cropRect.toString());
    }

    /**
     * Reads the internal status_bar_height dimension id by reflection and converts it to pixels;
     * any failure prints the trace and returns 0, leaving top uncorrected.
     */
    private int getStatusBarHeight() {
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

    @Override
    public Handler getTimeoutHandler() {
        return decodeHandler;
    }

    /**
     * Posts a message whose what is the id resolved for "restart_preview"; does nothing while no
     * decode handler exists.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (decodeHandler != null) {
            int resetId = ResourceIdLookup.getResourceId(getApplication(), "id", "restart_preview");
            decodeHandler.sendEmptyMessageDelayed(resetId, delayMS);
        }
    }

    public ScanCameraManager getCameraManager() {
        return cameraManager;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        sendBarcodeResult("");
    }
}
