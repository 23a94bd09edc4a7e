/*
 * Screen-recording page that lets the user pick a capture size, start and stop recording through a
 * bound RecordService, and then upload the recorded video with a written description. doCreate
 * binds the service, and onServiceConnected enables the start button and restores the description
 * and radio choice that onDestroy saved in the service. The start button's text works as the page
 * state: starting asks for screen-capture consent, hands the projection to the service and
 * finishes the page, while ending stops the service and opens the upload dialog. The field
 * filepatch holds the file waiting for upload, and an empty value lets back navigation leave
 * without asking. The result and failure dialogs run their own Looper on the calling thread until
 * they are dismissed.
 */
package com.ct.xb.bugrecord;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.xb.R;
import com.ct.xb.base.activity.AppActivity;
import com.ct.xb.common.http.listener.HttpClientListener;
import com.ct.xb.common.http.request.UploadFileRequest;
import com.ct.xb.common.http.response.BugReportResponse;
import com.ct.xb.common.http.response.Response;
import com.ct.xb.common.http.task.ServiceApi;
import com.ct.xb.common.other.Log;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.common.other.UtilEncryption;
import com.ct.xb.common.util.ToastUtils;
import com.ct.xb.constants.Global;
import com.ct.xb.widget.MihaoEdittext;
import com.ct.xb.widget.UtilPhoneParam;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * 录屏页面activity
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BugRecordActivity extends AppActivity {
    /**
     * These request codes tell the capture-consent result in onActivityResult apart from the two
     * permission requests checked in onRequestPermissionsResult.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    private static final int STORAGE_REQUEST_CODE = 102;
    private static final int AUDIO_REQUEST_CODE = 103;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private RecordService recordService;
    private Button startBtn;
    private Button playvideo;
    private RadioGroup type;
    /**
     * Selects the capture size used by applyCaptureSize: 1 for quarter, 2 for half and 3 for full
     * size. It stays at 2 until the radio listener sees another button.
     */
    private int selecttype = 2;
    /**
     * Path passed in as an intent extra. When it is not empty, the page shows the end-recording
     * label and copies the path into filepatch.
     */
    private String outputFilepath;
    private String description;
    private MihaoEdittext etAdvices;
    /**
     * Path of the video waiting to be uploaded. A null or empty value means nothing is pending,
     * and it is reset to "" after an upload succeeds or the user discards it.
     */
    private String filepatch;
    private ImageView ivBack;
    private TextView tishi;
    private TextView tvCentent;
    /**
     * Optional hint text from the intent that replaces the default text of tishi.
     */
    private String fivemin;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder that comes back from binding RecordService in doCreate
            // to be a RecordService.RecordBinder.
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            // Capture size is set here when the service connects, and again from selecttype when
            // recording starts.
            applyCaptureSize();
            // The button stays disabled from doCreate until this point, because every click branch
            // calls recordService.
            startBtn.setEnabled(true);
            // While the service is recording, the button offers to end the recording. Otherwise it
            // offers to start one, unless an output path arrived by intent, in which case the end
            // label lets a click pass that path to the upload dialog.
            if (recordService.isRunning()) {
                startBtn.setText("结束录制");
            } else {
                startBtn.setText("开始录制");
                playvideo.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(outputFilepath)) {
                    filepatch=outputFilepath;
                    startBtn.setText("结束录制");
                }
            }
            try {

                // Restores the text that onDestroy or onActivityResult stored in the service, so
                // the description survives the finish() that follows the start of a recording.
                etAdvices.setText(recordService.getDescription());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stored value of 100 skips the restore. Any other value is taken as the radio
            // button id saved in onDestroy, and checking it also runs the listener, which updates
            // selecttype.
            if (recordService != null)
                if (recordService.getCheck() != 100) {
                    type.check(recordService.getCheck());

                }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("screen", "onDestroy");
        if (recordService != null) {
            // Saves the description and the checked radio id into the service before unbinding, so
            // a later instance of this page can restore them in onServiceConnected.
            recordService.setDescription(etAdvices.getText() + "");
            recordService.setCheck(type.getCheckedRadioButtonId());
        }
        // Pairs with the bindService call in doCreate.
        unbindService(connection);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // Reads the same extras as doCreate when an existing instance receives a new intent. Only
        // non-empty values overwrite what the views already show.
        outputFilepath = intent.getStringExtra("outputFilepath");
        description = intent.getStringExtra("description");
        fivemin = intent.getStringExtra("fivemin");
        if (!TextUtils.isEmpty(outputFilepath)) {
            filepatch=outputFilepath;
            startBtn.setText("结束录制");
        }
        if (!TextUtils.isEmpty(description)) {
            etAdvices.setText(description);
        }
        if (!TextUtils.isEmpty(fivemin)) {
            tishi.setText(fivemin);
        }
        // The service may already be bound here, so the radio choice is restored at once instead
        // of waiting for onServiceConnected.
        if (recordService != null)
            if (recordService.getCheck() != 100) {
                type.check(recordService.getCheck());

            }

    }

    @Override
    public void doCreate() {
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        setContentView(R.layout.bugrecord_activity);
        Log.i("screen", "onCreate");
        // These extras are read before the views are looked up. The values are applied below, once
        // each view exists.
        outputFilepath = getIntent().getStringExtra("outputFilepath");
        description = getIntent().getStringExtra("description");
        fivemin = getIntent().getStringExtra("fivemin");
        startBtn = findViewById(R.id.start_record);
        playvideo = findViewById(R.id.playvideo);

        if (!TextUtils.isEmpty(outputFilepath)) {
            filepatch=outputFilepath;
            startBtn.setText("结束录制");
        }
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow and the back key both go through CancleDialog, which asks for
                // confirmation only when a file is pending.
                CancleDialog("确定放弃上传?","");
            }
        });
        playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayVideo();
            }
        });

        tvCentent = findViewById(R.id.tvCentent);
        tishi = findViewById(R.id.tishi);
        if (!TextUtils.isEmpty(fivemin)) {
            tishi.setText(fivemin);
        }
        // image_right and mMyTitleBarView are not declared in this class, so they come from the
        // superclass chain.
        image_right = findViewById(R.id.image_right);
        image_right.setVisibility(View.GONE);
        tvCentent.setText("录屏设置");
        etAdvices = findViewById(R.id.et_advices);
        if (mMyTitleBarView != null) {
            mMyTitleBarView.HideRight();
        }

        if (!TextUtils.isEmpty(description)) {
            etAdvices.setText(description);
        }
        type = findViewById(R.id.type);
        // Maps the checked button to selecttype. Any other id leaves the value unchanged, and
        // selecttype is only read when applyCaptureSize runs.
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.type1) {
                    selecttype = 1;
                } else if (i == R.id.type2) {
                    selecttype = 2;
                } else if (i == R.id.type3) {
                    selecttype = 3;
                }
            }
        });

        // Stays disabled until onServiceConnected, so that recordService is set before any click.
        startBtn.setEnabled(false);
        // Dispatches on the button's current label. 上传视频 opens the upload dialog, 结束录制 stops
        // recording if needed and then opens it, and 开始录制 asks the system for capture consent.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button start = (Button) v;
                if (TextUtils.equals("上传视频", start.getText())) {
                    ShowDialog(filepatch);
                } else if (TextUtils.equals("结束录制", start.getText())) {
                    // The end label can show while the service is idle, when the path came from an
                    // intent. In that case stopRecord is skipped and filepatch keeps the intent's
                    // path.
                    if (recordService.isRunning()) {
                        filepatch = recordService.stopRecord();
                    }
                    // Puts back the default hint, which a fivemin extra may have replaced.
                    tishi.setText("提示:录屏时间不可以超过5分钟");
                    // ShowDialog returns without showing anything if filepatch is null or empty.
                    ShowDialog(filepatch);
                    startBtn.setText("开始录制");

                } else if (TextUtils.equals("开始录制", start.getText())) {
                    if (recordService.isRunning()) {
                        showToast("已经开始录制");
                        return;
                    }
                    // The system consent screen reports back through onActivityResult with
                    // RECORD_REQUEST_CODE.
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
                }
            }
        });
        // Storage and audio are requested separately. A denial of either one finishes the page in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        }

        // BIND_AUTO_CREATE creates the service if it is not running. The connection callback
        // arrives later, after doCreate returns.
        Intent intent = new Intent(this, RecordService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Sets the service's capture size from selecttype. Integer division: a 1080x1920 screen at
     * 480 dpi gives 270x480 at 120 for type 1, 540x960 at 240 for type 2, and full size for type 3.
     */
    private void applyCaptureSize() {
        // Reads the size and density of the default display, which applyCaptureSize then scales by
        // selecttype.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (selecttype == 1) {
            recordService.setConfig(metrics.widthPixels/4, metrics.heightPixels/4, metrics.densityDpi/4);

        }
        else if (selecttype == 2) {
            recordService.setConfig(metrics.widthPixels/2 , metrics.heightPixels/2 , metrics.densityDpi/2 );

        }
        else if (selecttype == 3) {
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels , metrics.densityDpi );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refused or cancelled consent leaves the page unchanged, with the start label still
        // showing.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            // The service receives the projection and records after this page finishes.
            recordService.setMediaProject(mediaProjection);
            // Recomputes the size from the current selecttype, so a radio choice made after the
            // service connected still applies.
            applyCaptureSize();
            // Passes the typed description to the service before recording starts.
            recordService.setDescription(etAdvices.getText() + "");
            recordService.startRecord();
            startBtn.setText("结束录制");
            // Finishing runs onDestroy, which saves the description and radio id into the service
            // again.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permission results are handled the same way. Only the first entry is checked
        // because each request asks for a single permission.
        if (requestCode == STORAGE_REQUEST_CODE || requestCode == AUDIO_REQUEST_CODE) {
            // an interrupted request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(this, "请您先开启录像和存储权限");
                finish();
            }
        }
    }

    /**
     * 上传确认Dialog
     * @param filePath
     */
    public void ShowDialog(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return;
        // fileUri is final so the confirm button's click handler can pass it to uploadFile.
        final File fileUri = new File(filePath);
        Log.i("fileUri ",filePath);
        Log.i("fileUri-changdu ", (int) fileUri.length());
        View mDialogView = getLayoutInflater().inflate(R.layout.xbsdkmy_dialog, null);

        TextView title = (TextView) mDialogView.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("温馨提示");
        TextView detail = (TextView) mDialogView.findViewById(R.id.message);
        TextView startbrowser = (TextView) mDialogView.findViewById(R.id.positiveButton);
        TextView cancle = (TextView) mDialogView.findViewById(R.id.negativeButton);
        String time = null;
        // Opens the file with MediaPlayer only to read its duration. After an IOException, time
        // stays null and the message leaves the duration out, and finally releases the player in
        // both cases.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            time = timeParse(mp.getDuration());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mp.release();
        }
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        // Size in decimal megabytes with at most two fraction digits. For example, 12,345,678
        // bytes divided by 1,000,000 gives 12.345678, which prints as "12.35" using the default
        // locale's separators.
        String filesize = numberFormat.format(fileUri.length() / 1000000.0f);
        String networkType;
        if (UtilPhoneParam.isWifi(this)) {
            networkType = "Wifi";
        } else {
            networkType = "移动网络,上传会产生手机流量";
        }
        if (TextUtils.isEmpty(time))
            detail.setText("当前网络环境为" + networkType + ",共:" + filesize + "M,确定上传?");
        else
            detail.setText("当前网络环境为" + networkType + ",视频时长:" + time + ",共:" + filesize + "M,确定上传?");

        // The dialog cannot be closed by the back key or by touching outside it, so only its two
        // buttons close it.
        final Dialog builder = new Dialog(this, R.style.mihao_dialog);
        builder.setContentView(mDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        startbrowser.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog first, then starts the upload of the confirmed file.
                builder.cancel();
                uploadFile(fileUri);
            }
        });
        cancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining discards the pending file and the typed text, and the next click
                // starts a new recording.
                startBtn.setText("开始录制");
                etAdvices.setText("");
                filepatch="";
                builder.cancel();
            }
        });
        dialogWindow.setAttributes(lp);
        builder.onWindowAttributesChanged(lp);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        // The dialog is not shown once the page is finishing.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Set when the user cancels the progress dialog. Both upload callbacks check it, so a result
     * that arrives later shows no dialog. Each call to uploadFile resets it.
     */
    private boolean cancleflag;

    /**
     * 上传文件
     * @param file
     */
    private void uploadFile(File file) {
        UploadFileRequest request = new UploadFileRequest();
        request.setFile(file);
        request.setOrderid(Global.orderid);

        try {
            // The phone field is decoded from the stored login name. Any exception puts
            // placeholder text in its place, so the upload still goes ahead.
            request.setPhone(UtilEncryption.decode(SharePreferrnceValueUtils.getLoginUseName(), "YOUR_LOGIN_NAME_KEY"));
        } catch (Exception e) {
            request.setPhone("手机号获取失败");
            e.printStackTrace();
        }
        cancleflag = false;
        request.seterrorDescription(etAdvices.getText()+"");
        // UploadFailDialog's retry button calls this method from the thread that runs that
        // dialog's Looper, so the progress dialog is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("请耐心等待，请勿返回或关闭上传页面.", false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancleflag = true;
                    }
                });
            }
        });

        // On either outcome, the progress dialog is closed first on the UI thread, then cancleflag
        // decides whether to show anything else.
        ServiceApi.UploadFile(request, new HttpClientListener() {
            @Override
            public void onSuccess(Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                    }
                });

                if (cancleflag) {
                    return;
                }
                Log.i("上传成功");
                // The response code is compared as a string. Any code other than "200" leads to
                // the failure dialog, which shows the server's description and code.
                if ("200".equals(response.code)) {
                    // 上传日志返回
                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(response.object)) {
                        // Parses the JSON in response.object. A non-empty id is shown in the
                        // result dialog, and its confirm button copies that text.
                        BugReportResponse res = gson.fromJson(response.object, BugReportResponse.class);
                        if (res != null && !TextUtils.isEmpty(res.id)) {
                            // ResultDialog runs its Looper on this callback thread until the
                            // dialog is dismissed. The reset below is therefore posted only after
                            // that dialog closes, or at once if the page is finishing.
                            ResultDialog("上传成功!返回码是:\n" + res.id, "点击确认,自动复制到剪切板");
                        } else {
                            ResultDialog("上传成功,返回码为空", "请记录上传成功的大体时间");
                        }
                    } else {
                        ResultDialog("上传成功!返回码为空", "请记录上传成功的大体时间");
                    }
                    // Clears the description in both the view and the service, and drops the
                    // pending path after a successful upload.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            etAdvices.setText("");
                            recordService.setDescription("");
                            filepatch="";
                        }
                    });


                } else {
                    UploadFailDialog("上传失败,服务器异常" + response.description + ",是否重新上传?" + response.code, file);
                }

            }

            @Override
            public void onFail(Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                    }
                });

                Log.i("上传失败");
                if (cancleflag) {
                    return;
                }
                // The file is kept so that the failure dialog's retry button can send it again.
                UploadFailDialog("上传失败,网络异常,是否重新上传?", file);

            }
        });

    }

    /**
     * 退出Diaolog
     * @param message
     * @param messageRed
     */
    public void CancleDialog(String message, String messageRed) {
        // With nothing pending, the page closes without asking.
        if (TextUtils.isEmpty(filepatch)) {
            finish();
            return;
        }
        Log.i("------" + 5);
        View mDialogView = getLayoutInflater().inflate(R.layout.xbsdkmy_dialog2, null);

        TextView title = (TextView) mDialogView.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("温馨提示");
        TextView detail = (TextView) mDialogView.findViewById(R.id.message);
        TextView messageReds = (TextView) mDialogView.findViewById(R.id.messagered);
        TextView startbrowser = (TextView) mDialogView.findViewById(R.id.positiveButton);
        TextView cancle = (TextView) mDialogView.findViewById(R.id.negativeButton);
        detail.setText(message);
        messageReds.setText(messageRed);

        final Dialog builder = new Dialog(this, R.style.mihao_dialog);
        builder.setContentView(mDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        startbrowser.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming gives up the pending upload and closes the page.
                builder.cancel();
                finish();
            }
        });
        cancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Declining only closes the dialog and stays on the page with the file still
                // pending.
                builder.cancel();
            }
        });
        dialogWindow.setAttributes(lp);
        builder.onWindowAttributesChanged(lp);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * 结果Diaolog
     * @param content
     * @param content_red
     */
    public void ResultDialog(final String content, String content_red) {
        // Looper.prepare throws if the calling thread already has a Looper, so this must be called
        // from a thread without one, such as the upload callback thread; Looper.loop then blocks
        // that thread while it dispatches the dialog's events, until the dialog is dismissed.
        Looper.prepare();
        Log.i("------" + 5);
        // ResultDialog builds the same title, message, red note and two buttons as CancleDialog,
        // from the same layout.
        View mDialogView = getLayoutInflater().inflate(R.layout.xbsdkmy_dialog2, null);

        TextView title = (TextView) mDialogView.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("温馨提示");
        TextView detail = (TextView) mDialogView.findViewById(R.id.message);
        TextView detailred = (TextView) mDialogView.findViewById(R.id.messagered);
        TextView startbrowser = (TextView) mDialogView.findViewById(R.id.positiveButton);
        TextView cancle = (TextView) mDialogView.findViewById(R.id.negativeButton);
        detail.setText(content);
        detailred.setText(content_red);

        final Dialog builder = new Dialog(this, R.style.mihao_dialog);
        builder.setContentView(mDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        startbrowser.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the whole content string, including its leading text, not only the id.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("小白识别码:", content));

                ToastUtils.showToast(BugRecordActivity.this, "复制成功");
                // Click handlers run on the thread that loops this dialog, so the view resets are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startBtn.setText("开始录制");
                        filepatch="";
                        etAdvices.setText("");
                        recordService.setDescription("");
                    }
                });
                // Cancelling dismisses the dialog. Its dismiss listener then quits the Looper, so
                // showAndLoop returns.
                builder.cancel();
                // After copying, the page closes. Cancel instead resets the state and stays on the
                // page.
                finish();
            }
        });
        cancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startBtn.setText("开始录制");
                        filepatch="";
                        etAdvices.setText("");
                        recordService.setDescription("");
                    }
                });
                builder.cancel();
            }
        });
        dialogWindow.setAttributes(lp);
        builder.onWindowAttributesChanged(lp);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        // Blocks this thread until the dialog is dismissed.
        showAndLoop(builder);
    }

    /**
     * 上传失败Dialog
     * @param content
     * @param file
     */
    public void UploadFailDialog(String content, final File file) {
        // Like ResultDialog, this needs a calling thread that has no Looper yet, and showAndLoop
        // blocks that thread until the dialog closes.
        Looper.prepare();
        View mDialogView = getLayoutInflater().inflate(R.layout.xbsdkmy_dialog2, null);

        TextView title = (TextView) mDialogView.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("温馨提示");
        TextView detail = (TextView) mDialogView.findViewById(R.id.message);
        TextView detailred = (TextView) mDialogView.findViewById(R.id.messagered);
        TextView startbrowser = (TextView) mDialogView.findViewById(R.id.positiveButton);
        TextView cancle = (TextView) mDialogView.findViewById(R.id.negativeButton);
        // Relabels the positive button as a retry and hides the red note line.
        startbrowser.setText("重新上传");
        detail.setText(content);
        detailred.setVisibility(View.GONE);

        final Dialog builder = new Dialog(this, R.style.mihao_dialog);
        builder.setContentView(mDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        startbrowser.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                builder.cancel();
                // Retries with the same file. A new failure opens a new failure dialog from that
                // upload's callback.
                uploadFile(file);

            }
        });
        cancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Giving up resets the label, the typed text and the pending path on the
                        // UI thread.
                        startBtn.setText("开始录制");
                        etAdvices.setText("");
                        filepatch="";
                    }
                });
                builder.cancel();
            }
        });
        dialogWindow.setAttributes(lp);
        builder.onWindowAttributesChanged(lp);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        showAndLoop(builder);
    }

    /**
     * Shows the dialog and runs this thread's Looper until the dialog is dismissed.
     */
    private void showAndLoop(Dialog builder) {
        // Captures the Looper the caller prepared. Quitting it in onDismiss ends Looper.loop, and
        // the caller resumes after showAndLoop.
        final Looper looper = Looper.myLooper();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                looper.quit();
            }
        });
        // When the page is finishing, the dialog is neither shown nor looped, and the caller
        // continues at once.
        if (!isFinishing()) {
            builder.show();
            Looper.loop();
        }
    }

    //播放视频
    public void PlayVideo() {
        // Takes the path from the service rather than from filepatch. setDataAndType then replaces
        // the Uri parsed below with a file Uri and a video MIME type.
        String filePath = recordService.getOutputFile();
        if (!TextUtils.isEmpty(filePath)) {
            Uri uri = Uri.parse(filePath);
            Log.i("parse", uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
            startActivity(intent);
        } else {
            // Shows a toast when the service has no output file yet.
            Toast.makeText(this, "请先拍视频", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 解析视频时长
     * @param duration
     * @return
     */
    public static String timeParse(final long duration) {
        // Minutes are truncated and seconds rounded: 125,600 ms gives 2 and round(5.6) = 6, so
        // "02分06秒". A remainder of 59,500 ms or more carries into the next minute. A duration of -1 gives
        // "00分00秒", and minutes above 99 print every digit.
        long minute = duration / (60 * 1000);
        // The remainder is kept as a float so that dividing by 1000 leaves a fraction to round.
        float seconds = duration % (60 * 1000);
        long second = Math.round(seconds / 1000);
        // A rounded value of 60 seconds carries into the minute. For example, 119,700 ms gives 1
        // minute and round(59.7) = 60, which becomes "02分00秒".
        if (second == 60) {
            minute++;
            second = 0;
        }
        String time = "";
        // Pads minutes and seconds below 10 with a leading zero.
        if (minute < 10) {
            time += "0";
        }
        time += minute + "分";
        if (second < 10) {
            time += "0";
        }
        time += second + "秒";
        return time;
    }

    /**
     * 返回键的响应
     * @param keyCode
     * @param event
     */
    @Override
    public void doKeyBack(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the back arrow in doCreate.
        CancleDialog("确定放弃上传?", "");
    }
}
