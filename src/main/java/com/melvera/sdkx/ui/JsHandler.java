package com.melvera.sdkx.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.melvera.sdkx.Smrz;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The page's calls through prompt(message, value): "imageCapture" and "videoCapture" open the
 * camera (Sdk), "transmit" and "callback" hand value to the host app (Smrz.callbackH5), "finish"
 * closes the page. Other messages are not the SDK's (parse returns false). After a capture,
 * MSG_BASE64 sends the photo to the page's imageResult as Base64; MSG_DELETE_1 drops the file.
 */
public class JsHandler extends Handler {
    public static final int MSG_BASE64 = 1;
    public static final int MSG_DELETE_1 = 2;

    private final Activity mActivity;
    private final Sdk mSdk;
    private File mFile;

    public JsHandler(Activity activity, Sdk sdk) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mSdk = sdk;
    }

    public File getFile() {
        return mFile;
    }

    public boolean parse(String message, String value) {
        if ("imageCapture".equals(message)) {
            mFile = new File(mActivity.getExternalCacheDir(), "smrz_" + System.currentTimeMillis() + ".jpg");
            mSdk.imageCapture(mFile);
        } else if ("videoCapture".equals(message)) {
            mFile = new File(mActivity.getExternalCacheDir(), "smrz_" + System.currentTimeMillis() + ".mp4");
            mSdk.videoCapture(mFile);
        } else if ("transmit".equals(message)) {
            Smrz.callbackH5(mActivity, value, true);
        } else if ("callback".equals(message)) {
            Smrz.callbackH5(mActivity, value, false);
        } else if ("finish".equals(message)) {
            mSdk.finishActivity();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_BASE64 && mFile != null) {
            byte[] data = new byte[(int) mFile.length()];
            try (FileInputStream in = new FileInputStream(mFile)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
                mSdk.js("imageResult('" + Base64.encodeToString(data, Base64.NO_WRAP) + "')");
            } catch (IOException e) {
                mSdk.js("imageResult('')");
            }
            mFile.delete();
        } else if (msg.what == MSG_DELETE_1 && mFile != null) {
            mFile.delete();
        }
    }
}
