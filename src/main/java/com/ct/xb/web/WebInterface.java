/*
 * Exposes methods to JavaScript in a WebView page and turns each page call into native work for
 * the hosting activity. Calls that affect the screen are posted as coded messages to a Handler,
 * which routes each code to one WebCallBack method. Photo requests start a camera or gallery
 * activity for a result through the activity. Error reports become an upload record, and a close
 * request shuts the SDK down and finishes all activities. Two-part values are joined with a fixed
 * separator string, which the callback side must split on.
 */
package com.ct.xb.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ct.xb.AppManager;
import com.ct.xb.common.http.request.ErrorListEntity;
import com.ct.xb.common.other.Log;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.common.other.UtilEncryption;
import com.ct.xb.constants.Global;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.ct.xb.widget.UtilPhoneParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.activity.BaseActivity;
import lib.common.HandlerUtil;

public class WebInterface {

    /**
     * Hosting activity, used to show dialogs, start activities for a result, upload errors and
     * read the carrier.
     */
    private BaseActivity mContext;
    /**
     * Receives every routed page event, so it must not be null before the first message arrives.
     */
    private WebCallBack mCallBack;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the callbacks run on that thread rather than on the JavaScript bridge thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each code maps to exactly one callback, and msg.obj is cast to String, so senders
            // must pass a String or null for these codes.
            switch (msg.what) {

                case 1040:
                    mCallBack.onTitleCallBack((String) msg.obj);
                    break;
                case 1041:
                    mCallBack.onConfirm();
                    break;
                case 1042:
                    mCallBack.toBlueToothPage((String) msg.obj);
                    break;
                case 1044:
                    mCallBack.toBlueToothPage2((String) msg.obj);
                    break;
                case 1043:
                    mCallBack.getPic3((String) msg.obj);
                    break;
                case 10431:
                    mCallBack.getPic1((String) msg.obj);
                    break;
                case 10432:
                    mCallBack.getPic2((String) msg.obj);
                    break;
                case 102221:
                    mCallBack.scannerIccid((String) msg.obj);
                    break;
            }
        }
    };

    public WebInterface(BaseActivity context, WebCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * 选图库或照相
     */
    @JavascriptInterface
    public void getPic() {
        String[] item = {"相机拍摄", "选择图库"};//选图库或照相
        // The page calls in on the WebView's bridge thread; the dialog is built on the main thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Item 0 opens the camera and item 1 opens the gallery, which matches the order of
                // the item array.
                new AlertDialog.Builder(mContext).setItems(item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                opencameraBig();
                                break;
                            case 1:
                                openimg();
                                break;
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * 选图库或照相
     */
    @JavascriptInterface
    public void getPic(String mode) {
        // TextUtils.equals tolerates null, so a null or unknown mode falls through to the chooser
        // dialog.
        if (TextUtils.equals("photo", mode)) {
            // In these two branches the activity is started directly from the bridge thread, with
            // no dialog.
            openimg();
        } else if (TextUtils.equals("camera", mode)) {
            opencameraBig();
        } else {
            String[] item = {"相机拍摄", "选择图库"};//选图库或照相
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(mContext).setItems(item, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    opencameraBig();
                                    break;
                                case 1:
                                    openimg();
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * 照相-大图
     */
    private void opencameraBig() {
        // 检查是否有存储卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When no storage is mounted, the method returns without doing anything or telling the
            // page.
            try {
                // The directory is created on demand; mkdirs failure is not checked, so a missing
                // folder surfaces only if the camera cannot write.
                File file = new File(Global.WEB_PICKET_PHOTOPATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The same fixed file name is used on every capture, so each new photo overwrites
                // the previous one.
                Uri imageUri = Uri.fromFile(new File(file, "pickImg.jpg"));
                Intent intent = new Intent();
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The activity's result handler receives the capture under request code 6002, and
                // the image is read from the output Uri given above.
                mContext.startActivityForResult(intent, 6002);
            } catch (Exception e) {
                // Any failure is only printed, and the page gets no reply.
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动系统图库
     */

    private void openimg() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back to the activity under Global.RESULT_LOAD_IMAGE as a content
        // Uri in the result data.
        mContext.startActivityForResult(i, Global.RESULT_LOAD_IMAGE);
    }


    /**
     * 确认
     */
    @JavascriptInterface
    public void confirm() {
        // Routed through the Handler as code 1041 to onConfirm, with no payload.
        HandlerUtil.sendMessage(mHandler, 1041);
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void setTitleName(String title, String extra) {
        // For example, the title "A" and the extra "B" become "A", the separator, then "B";
        // onTitleCallBack must split the string to recover both parts.
        HandlerUtil.sendMessage(mHandler, 1040, title + "天翼小白分割" + extra);
    }

    @JavascriptInterface
    public void setTitleName(String title) {
        // Uses the same code 1040 as the two-argument form, but the string has no separator.
        HandlerUtil.sendMessage(mHandler, 1040, title);
    }

    /**
     * 到蓝牙连接界面
     */
    @JavascriptInterface
    public void toBlueToothPage(String first, String second) {
        Log.i("toBlueToothPage预约单蓝牙回调" + first + "天翼小白分割" + second);
        // Code 1042 routes to toBlueToothPage; null arguments become the text "null" because of
        // string concatenation.
        HandlerUtil.sendMessage(mHandler, 1042, first + "天翼小白分割" + second);
    }

    /**
     * 上报web错误
     */
    @JavascriptInterface
    public void returnError(String errorCode, String errorDescription, String closeFlag, String orderId) {
        Log.i("wep错误回调页面" + errorCode + errorDescription + closeFlag + orderId);
        // These SDK fields are set before the upload and before any exit, so they hold the last
        // reported web error.
        XBsdkUtil.getInstance(null).setDescription(errorDescription);
        XBsdkUtil.getInstance(null).setCode("sdk_wap" + errorCode);
        XBsdkUtil.getInstance(null).setOrdernumber(orderId);
        Log.i("wep错误回调页面" + errorCode + errorDescription + closeFlag + orderId);
        List<ErrorListEntity> errorEntities = new ArrayList<ErrorListEntity>();
        ErrorListEntity errorEntity = new ErrorListEntity();
        errorEntity.errorCode = errorCode;
        errorEntity.completeDescription = "web错误";
        errorEntity.errorDescription = errorDescription;
        errorEntity.identityId = "";
        errorEntity.mac = "";
        try {
            // If decoding fails, a fixed marker text is stored instead, so the upload still goes
            // ahead.
            errorEntity.salerPhone = UtilEncryption.decode(SharePreferrnceValueUtils.getLoginUseName(), "YOUR_LOGIN_NAME_KEY");
        } catch (Exception e) {
            errorEntity.salerPhone = "webinterface发生异常获取失败";
            e.printStackTrace();
        }
        errorEntity.orderId = orderId;
        errorEntity.shopname = "";
        // The time is the current epoch in milliseconds, stored as a string.
        errorEntity.time = "" + System.currentTimeMillis();
        errorEntity.type = "web";
        errorEntity.netWork = UtilPhoneParam.getTelCnpny(mContext);
        errorEntities.add(errorEntity);
        // The list always holds exactly one record.
        mContext.UpLoadError(errorEntities);

        // Only the exact string "0" closes the app; any other value, including null, leaves the
        // screens open after the upload.
        if (TextUtils.equals("0", closeFlag)) {
            //当为0关闭界面
            XBsdkUtil.getInstance(null).ExitSDK();
            AppManager.getAppManager().finishAllActivity();
        }
    }


    /**
     * 到蓝牙连接界面
     */
    @JavascriptInterface
    public void toBlueToothPage2(String first, String second) {
        Log.i("toBlueToothPage2预约单蓝牙回调" + first + "天翼小白分割" + second);
        // Same joining as toBlueToothPage, but it uses code 1044 so that toBlueToothPage2 receives
        // it.
        HandlerUtil.sendMessage(mHandler, 1044, first + "天翼小白分割" + second);
    }

    /**
     * 照片
     */
    @JavascriptInterface
    public void getPic3(String param) {
        Log.d("国政通 活体拍摄");
        // Codes 1043, 10431 and 10432 each pass the page's string through unchanged to getPic3,
        // getPic1 or getPic2.
        HandlerUtil.sendMessage(mHandler, 1043, param);
    }

    @JavascriptInterface
    public void getPic1(String url) {
        Log.d("国政通 正面");
        HandlerUtil.sendMessage(mHandler, 10431, url);
    }

    @JavascriptInterface
    public void getPic2(String url) {
        Log.d("国政通 反面");
        HandlerUtil.sendMessage(mHandler, 10432, url);
    }

    /**
     * 扫描
     */
    @JavascriptInterface
    public void scannerIccid() {
        Log.d("scannerIccid");
        // An empty string is sent so that the callback's String cast always gets a non-null value.
        HandlerUtil.sendMessage(mHandler, 102221, "");
    }

    /**
     * 照片
     */
    @JavascriptInterface
    public void getPic3() {
        Log.d("国政通 活体拍摄-无参数");
        // Shares code 1043 with the one-argument form and passes an empty string, so getPic3
        // cannot tell this call from getPic3("").
        HandlerUtil.sendMessage(mHandler, 1043, "");
    }

    /**
     * 关闭界面
     */

    @JavascriptInterface
    public void closeApp() {
        // Runs directly on the bridge thread, unlike most calls, which go through the Handler; the
        // SDK exits before the activities are finished.
        XBsdkUtil.getInstance(null).ExitSDK();
        AppManager.getAppManager().finishAllActivity();
    }
}
