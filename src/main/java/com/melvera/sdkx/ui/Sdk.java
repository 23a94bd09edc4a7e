/*
 * Connects a WebView page to the device camera. A WebChromeClient is installed whose onJsPrompt
 * hands prompt text to a JsHandler built with this instance. The package-private capture, js and
 * finishActivity methods are reachable from that package. A capture first checks storage and
 * camera permissions; if either is missing, both are requested and onRequestPermissionsResult
 * resumes the capture with JsHandler's file. The host activity must forward onActivityResult and
 * onRequestPermissionsResult, whose outcomes go back as JsHandler messages or as a javascript:
 * call into the page.
 */
package com.melvera.sdkx.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melvera.sdkx.base.App;

import java.io.File;

public class Sdk {
    private WebView webView;
    private Activity mActivity;
    private JsHandler mJsHandler;

    /**
     * Separate codes let the two result callbacks tell an image capture from a video capture.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 0xEEDC;
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 0xEEDD;
    private static final int MY_PERMISSIONS_REQUEST_FOR_IMAGE_CAPTURE = 0xFEDC;
    private static final int MY_PERMISSIONS_REQUEST_FOR_VIDEO_CAPTURE = 0xFEDD;

    public Sdk(Activity activity, WebView webView) {
        this.webView = webView;
        this.mActivity = activity;

        mJsHandler = new JsHandler(mActivity, this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The prompt is cancelled before parsing, so the page's prompt() gets null;
                // parse's return value tells WebView whether the prompt was handled.
                result.cancel();
                return mJsHandler.parse(message, defaultValue);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    public Sdk(Activity activity, WebView webView, final WebChromeClient chromeClient) {
        this.webView = webView;
        this.mActivity = activity;

        mJsHandler = new JsHandler(mActivity, this);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress and prompts reach chromeClient; its other callbacks are not
                // forwarded by this wrapper.
                chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                // JsHandler gets the first chance, and chromeClient only sees prompts that parse
                // rejects, with result already cancelled.
                return mJsHandler.parse(message, defaultValue) || chromeClient.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    /**
     * Script "2" selects the OAO page, and any other value, including null, selects the default;
     * both URLs end with an empty transactionId parameter for a value to be appended.
     */
    public static String url(String script) {
        if ("2".equals(script)) {
            return "https://realname.example:30026/edcreg-web/videorealname/offlineActivation/sc-pic-OAO.html?transactionId=";
        } else {
            return "https://realname.example:30026/edcreg-web/videorealname/offlineActivation/sc-pic.html?transactionId=";
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A successful image capture posts MSG_BASE64, a successful
        // video capture passes the file path to the page's videoResult, and any non-OK result for
        // any request code posts MSG_DELETE_1.
        if (-1 == resultCode) {
            if (REQUEST_CODE_IMAGE_CAPTURE == requestCode) {
                mJsHandler.sendEmptyMessage(JsHandler.MSG_BASE64);
            } else if (REQUEST_CODE_VIDEO_CAPTURE == requestCode) {
                webView.loadUrl("javascript:videoResult('" + mJsHandler.getFile().toString() + "')");
            }
        } else {
            mJsHandler.sendEmptyMessage(JsHandler.MSG_DELETE_1);
        }
    }

    private boolean checkPermission(int permissionId) {
        // The WebView's context is cast to Activity, so the WebView must have been built with an
        // Activity context.
        Activity activity = (Activity) webView.getContext();

        boolean storageGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean cameraGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        Log.e("TEST", "storageGranted " + storageGranted);
        Log.e("TEST", "cameraGranted " + cameraGranted);
        // If either permission is missing, both are requested together under permissionId, and
        // false is returned so the capture waits for onRequestPermissionsResult; rationale toasts
        // appear only when the system says so.
        if (!storageGranted || !cameraGranted) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                App.toast("请允许访问SD卡");
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                App.toast("请允许访问相机");
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, permissionId);
        }

        return storageGranted && cameraGranted;
    }

    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Index 0 is storage and index 1 is camera, matching the request order in checkPermission;
        // an empty array, as when the request is interrupted, gets the combined toast.
        if (grantResults.length > 0) {
            boolean storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean cameraGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (storageGranted && cameraGranted) {
                if (MY_PERMISSIONS_REQUEST_FOR_IMAGE_CAPTURE == requestCode) {
                    // Resumes with JsHandler's current file, not the file first passed to
                    // imageCapture, so the handler must still hold it.
                    doImageCapture(mJsHandler.getFile());
                } else if (MY_PERMISSIONS_REQUEST_FOR_VIDEO_CAPTURE == requestCode) {
                    doVideoCapture(mJsHandler.getFile());
                }
            } else if (!storageGranted && !cameraGranted) {
                App.toast("请允许访问SD卡和相机");
            } else if (!storageGranted) {
                App.toast("请允许访问SD卡");
            } else {
                App.toast("请允许访问相机");
            }
        } else {
            App.toast("请允许访问SD卡和相机");
        }
    }

    /**
     * Captures at once when both permissions are already held; otherwise the capture is deferred
     * to onRequestPermissionsResult.
     */
    void imageCapture(File file) {
        if (checkPermission(MY_PERMISSIONS_REQUEST_FOR_IMAGE_CAPTURE)) {
            doImageCapture(file);
        }
    }

    private void doImageCapture(File file) {
        final Activity activity = (Activity) webView.getContext();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = activity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        // With no app to handle the intent, a toast is shown and no activity result will arrive.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            App.toast("no camera");
            return;
        }

        activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    void videoCapture(File file) {
        if (checkPermission(MY_PERMISSIONS_REQUEST_FOR_VIDEO_CAPTURE)) {
            doVideoCapture(file);
        }
    }

    private void doVideoCapture(File file) {
        final Activity activity = (Activity) webView.getContext();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Requests low quality (0), at most 6 seconds, and at most 1024 * 1024 = 1048576 bytes.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024L);
        intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
        intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            Uri uri = activity.getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            App.toast("no camera");
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_VIDEO_CAPTURE);
    }

    /**
     * Runs the given statement in the page by loading it as a javascript: URL.
     */
    void js(String script) {
        webView.loadUrl("javascript:" + script);
    }

    /**
     * Finishes the Activity hosting the WebView, the same one the capture and permission code
     * casts to.
     */
    void finishActivity() {
        Activity activity = (Activity) webView.getContext();
        activity.finish();
    }
}
