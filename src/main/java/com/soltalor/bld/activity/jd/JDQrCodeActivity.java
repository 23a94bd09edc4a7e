/*
 * Shows a QR code for a referral link fetched from the server and lets the user save the framed
 * code as a JPEG on external storage. The type extra passed to goThis decides which link
 * refreshQrcode asks for, and which file name and fallback subtitle are used. The network request
 * and the save both run on the io scheduler and report back on the main thread. Both subscriptions
 * go into comDisp so onDestroy can dispose them. The save button captures whatever qrCodeImage
 * shows at the moment of the click.
 */
package com.soltalor.bld.activity.jd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.jdqrcode.JDQrcodeBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.qrcode.JDQrcodeAPI;
import com.soltalor.bld.widget.TopBarLayout;
import com.zbar.scan.EncodingUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

public class JDQrCodeActivity extends BaseActivity {
    /**
     * These are the values of pullNewType. The string is sent unchanged to getQrcode, and only
     * PULL_TYPE_BAITIAO is tested by name in this class, so the other types share the second file
     * name and the second subtitle.
     */
    public static final String PULL_TYPE_BAITIAO = "JDTXAPP_PULL_NEW_URL";//白条
    public static final String PULL_TYPE_JDJR = "JDTXAPP_PULL_NEW_FINANCE_URL";//京东金融
    public static final String PULL_TYPE_WPH = "JDTXAPP_PULL_NEW_WPH_URL";//唯品会

    /**
     * Intent extra key, written by goThis and read by onCreate.
     */
    private static final String KEY_PULL_NEW_TYPE = "KEY_PULL_NEW_TYPE";

    /**
     * 拉新类型
     * 白条   JDTXAPP_PULL_NEW_URL
     * 京东金融   JDTXAPP_PULL_NEW_FINANCE_URL
     * 唯品会  JDTXAPP_PULL_NEW_WPH_URL
     */
    private String pullNewType;

    private ImageView qrcode;//二维码
    private TextView subTitle;//二维码上方的描述
    private ProgressBar qrcodeProgress;//加载二维码的动画
    private RelativeLayout qrCodeImage;
    private Button btnSave;
    private TextView tvQrcodeDesc;

    /**
     * A null or empty type is replaced by PULL_TYPE_BAITIAO in onCreate, so that is the type used
     * when the caller passes none.
     */
    public static void goThis(Context context,String pullNewType){
        Intent intent = new Intent(context,JDQrCodeActivity.class);
        intent.putExtra(KEY_PULL_NEW_TYPE,pullNewType);
        context.startActivity(intent);
    }

    /**
     * Holds the fetch and every save subscription (each click adds one). It is cleared in
     * onDestroy so callbacks stop touching the views of a destroyed activity.
     */
    private CompositeDisposable comDisp = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_qr_code);

        // Read before the views are set up because refreshQrcode, at the end of onCreate, sends
        // it.
        pullNewType = getIntent().getStringExtra(KEY_PULL_NEW_TYPE);

        // TextUtils.isEmpty covers both a missing extra (null) and an empty value, so the default
        // applies in either case.
        if (TextUtils.isEmpty(pullNewType)) {
            pullNewType = PULL_TYPE_BAITIAO;
        }

        qrcode = findViewById(R.id.qrcode);
        qrCodeImage = findViewById(R.id.qr_code_image);
        subTitle = findViewById(R.id.subtitle);
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawing cache must be enabled before getDrawingCache returns a
                // bitmap of qrCodeImage, which includes everything drawn inside that
                // layout. The view is only touched here on the main thread.
                qrCodeImage.setDrawingCacheEnabled(true);
                // Captured on the main thread and handed into the io work as a final local; the io
                // code only compresses it.
                final Bitmap bitmap= qrCodeImage.getDrawingCache();

                // subscribeOn(Schedulers.io()) moves the directory creation and file write off the
                // main thread regardless of where it sits in the chain. observeOn sends both
                // callbacks to the main thread, where Toast and sendBroadcast are called.
                comDisp.add(Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        try {
                            // The folder sits directly under the external storage root. The result
                            // of mkdir is ignored, so a failure only surfaces when the sink below
                            // cannot open the file; that lands in the catch and becomes onError.
                            File path = new File(Environment.getExternalStorageDirectory(), "JDTX");
                            if (!path.exists()) {
                                path.mkdir();
                            }
                            // Only PULL_TYPE_BAITIAO gets the first name; every other type,
                            // PULL_TYPE_JDJR included, writes the second. Okio.sink opens the file
                            // without appending, so each save overwrites the previous file of the
                            // same name.
                            File fileName = new File(path, PULL_TYPE_BAITIAO.equals(pullNewType) ? "白条.jpg" : "唯品会.jpg");

                            BufferedSink buffer = Okio.buffer(Okio.<File>sink(fileName));
                            try {
                                // Quality 100 is the highest JPEG setting. The buffered sink is
                                // closed in finally, so the stream is flushed and released even if
                                // compress throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG,100,buffer.outputStream());
                            } finally {
                                buffer.close();
                            }

                            // Emitted only after close, so the media scan below sees a complete
                            // file.
                            emitter.onNext(fileName);
                            emitter.onComplete();
                        }catch (Throwable t){
                            // Catching Throwable sends any I/O or permission failure to the error
                            // consumer instead of letting it escape the io thread.
                            emitter.onError(t);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        Toast.makeText(activity, "保存完成", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));

            }
        });

        TopBarLayout topBarLayout = findViewById(com.soltalor.jdtx.R.id.top_bar);
        topBarLayout.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar's left button behaves like the system back key.
                onBackPressed();
            }
        });

        tvQrcodeDesc = findViewById(R.id.qrcode_desc);

        qrcodeProgress = findViewById(R.id.qrcode_progress);
        // The spinner stays visible until either callback of refreshQrcode hides it.
        qrcodeProgress.setVisibility(View.VISIBLE);

        refreshQrcode();
    }

    /**
     * 刷新二维码
     */
    private void refreshQrcode() {
        // getQrcode is sent pullNewType, and the response bean fills the code image, the
        // placeholder text and the subtitle.
        comDisp.add(Network.create(JDQrcodeAPI.class)
                .getQrcode(pullNewType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JDQrcodeBean>() {
                    @Override
                    public void accept(JDQrcodeBean jdQrcodeBean) throws Exception {
                        // A non-zero err shows desc but does not stop the rest, so a url returned
                        // alongside an error is still drawn. Example: err 1 with an empty url
                        // toasts desc and reveals tvQrcodeDesc.
                        if (jdQrcodeBean.getErr() != 0) {
                            Toast.makeText(JDQrCodeActivity.this, jdQrcodeBean.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                        if (!TextUtils.isEmpty(jdQrcodeBean.getUrl())) {
                            qrcode.setVisibility(View.VISIBLE);
                            // The bitmap is generated at the ImageView's width and height as
                            // measured when the response is handled.
                            qrcode.setImageBitmap(EncodingUtils.createQRCode(jdQrcodeBean.getUrl(), qrcode.getWidth(), qrcode.getHeight(), null));
                        } else {
                            // refreshQrcode runs once per onCreate and nothing here hides
                            // tvQrcodeDesc again, so once shown it stays visible.
                            tvQrcodeDesc.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(jdQrcodeBean.getTitle())) {
                            subTitle.setText(jdQrcodeBean.getTitle());
                        } else {
                            // Fallback subtitle for when the server sends no title, again chosen
                            // only by the PULL_TYPE_BAITIAO test.
                            subTitle.setText(PULL_TYPE_BAITIAO.equals(pullNewType) ?
                                    "注册即送10元话费券和10元无门槛代金券" :
                                    "新用户送满31减30元品类券");
                        }
                        // Hidden with INVISIBLE rather than GONE, so the layout around the spinner
                        // keeps its size.
                        qrcodeProgress.setVisibility(View.INVISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a failed request no code is drawn; the placeholder text takes its
                        // place and the exception message is shown in a toast.
                        qrcodeProgress.setVisibility(View.INVISIBLE);
                        tvQrcodeDesc.setVisibility(View.VISIBLE);
                        Toast.makeText(JDQrCodeActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every pending subscription, so a late network response or save result is
        // dropped instead of updating views.
        comDisp.clear();
    }
}
