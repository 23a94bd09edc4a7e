/*
 * Shows a result page whose image, title, three text lines and single button come from intent
 * extras, and can poll the server again to refresh them. initViewAndData reads the extras and
 * binds the views. setData then renders the fields, hides empty text views, picks the button
 * action from buttonFlg, and draws a QR code on a worker thread. requestLunxun posts the order,
 * phone and transaction id. A reply with a url opens the web page and closes this one; a reply
 * with pageInfo overwrites the fields and calls setData again. setData uses the bound views, so
 * initViewAndData must run before it.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.request.NXBresultRequest;
import elsato.zbkj.com.newxbsdk2.network.response.NXBresultResponse;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NRSAppManager;
import elsato.zbkj.com.newxbsdk2.utils.NRSPermissionUtils;
import elsato.zbkj.com.newxbsdk2.utils.NXBCodeUtils;

public class NXBResultActivity extends XBSDKBaseActivity {


    private ImageView nxbResultImage;
    private TextView nxbResultTexttitle;
    private TextView nxbResultTextdesc1;
    private TextView nxbResultTextdesc2;
    private TextView nxbResultTextdesc3;
    private Button nxb_resultbutton;
    /**
     * These defaults are replaced in initViewAndData by getStringExtra, which gives null for any
     * missing extra; the TextUtils checks in setData treat null and "" alike.
     */
    private String picFlg = "";
    private String mainTitle = "";
    private String subTitle = "";
    private String content = "";
    private String buttonFlg = "";
    private String note = "";
    private String buttonName = "";
    /**
     * Sent as transactionId on every poll and never changed by a poll reply.
     */
    private String liushui = "";
    private String picUrl = "";

    //1、直接退出sdk
    @NonNull
    private View.OnClickListener click1() {
        // Makes the same two calls as the top-right close button set up in initViewAndData.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NXBSDKUtil.getInstance(null).userExitSuccess("0", "右上角关闭sdk", NXBSDKUtil.CardPhone);
                NRSAppManager.appExit(NXBResultActivity.this);
            }
        };
    }

    //2、再次轮询当前查询结果
    @NonNull
    private View.OnClickListener click2() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Polls again; unless the server returns a url, the page is redrawn in place.
                requestLunxun();

            }
        };
    }

    //3、申请相机与存储权限后进入拍照页面
    @NonNull
    private View.OnClickListener click3() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for the camera and storage permission groups, and opens the photo screen
                // only once they are granted.
                NRSPermissionUtils
                        .permission(android.Manifest.permission_group.CAMERA, android.Manifest.permission_group.STORAGE)
                        .rationale(new NRSPermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(NRSPermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                // After the rationale, the request is always repeated.
                                shouldRequest.again(true);
                            }
                        })
                        .callback(new NRSPermissionUtils.FullCallback() {

                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                Intent intent = new Intent(NXBResultActivity.this, NXBTakePhotoActivity.class);
                                // The photo screen is opened with an empty ID number and name and
                                // with idcardtype "1".
                                intent.putExtra("idCard", "");
                                intent.putExtra("name", "");
                                intent.putExtra("idcardtype", "1");
                                startActivity(intent);
                                // Finishing removes this page, so Back from the photo screen does
                                // not return here.
                                finish();
                            }

                            @Override
                            public void onDenied(List<String> deniedForeverList, List<String> deniedList) {
                                // A toast is shown only if at least one permission was denied,
                                // either once or permanently.
                                if (!deniedForeverList.isEmpty() || !deniedList.isEmpty()) {
                                    showToast("本功能需要您授权相机与存储权限.");
                                }
                            }
                        })
                        .request();
            }
        };
    }

    private void initViewAndData() {
        Intent intent = getIntent();

        // nxbrightbutton is provided by the base class and may be null, in which case no close
        // button is set up.
        if (nxbrightbutton != null) {
            nxbrightbutton.setVisibility(View.VISIBLE);
            nxbrightbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NXBSDKUtil.getInstance(null).userExitSuccess("0", "右上角关闭sdk", NXBSDKUtil.CardPhone);
                    NRSAppManager.appExit(NXBResultActivity.this);
                }
            });
        }

        picFlg = intent.getStringExtra("picFlg");
        mainTitle = intent.getStringExtra("mainTitle");
        subTitle = intent.getStringExtra("subTitle");
        content = intent.getStringExtra("content");
        buttonFlg = intent.getStringExtra("buttonFlg");
        note = intent.getStringExtra("note");
        buttonName = intent.getStringExtra("buttonName");
        liushui = intent.getStringExtra("liushui");
        picUrl = intent.getStringExtra("picUrl");


        nxbResultImage = findViewById(R.id.nxb_result_image);
        nxbResultTexttitle = findViewById(R.id.nxb_result_texttitle);
        nxbResultTextdesc1 = findViewById(R.id.nxb_result_textdesc1);
        nxbResultTextdesc2 = findViewById(R.id.nxb_result_textdesc2);
        nxbResultTextdesc3 = findViewById(R.id.nxb_result_textdesc3);
        nxb_resultbutton = findViewById(R.id.nxb_resultbutton);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nxbresult);
        setTitle("身份验证", 8, 0);
        // initViewAndData must come first: it fills the fields and binds the views that setData
        // reads.
        initViewAndData();
        setData();
    }

    //前往服务器轮询查询结果
    private void requestLunxun() {
        final NXBresultRequest request = new NXBresultRequest();
        request.mainPhone = NXBSDKUtil.MainPhone;
        request.orderId = NXBSDKUtil.ORDERID;
        request.phonenum = NXBSDKUtil.CardPhone;
        request.transactionId = liushui;

        // The access token goes in the query string and the body is the request serialised by
        // Gson. onBefore shows the progress dialog and onAfter closes it.
        OkGo.<OkBaseResponse<NXBresultResponse>>post(NXBSDKUtil.gethtinfourl + "?access_token=" + NXBSDKUtil.access_token).upJson(new GsonBuilder().create().toJson(request)).execute(new OkStringCallBack<OkBaseResponse<NXBresultResponse>>() {
                    @Override
                    public void onAfter(OkBaseResponse<NXBresultResponse> body, Exception e) {
                        super.onAfter(body, e);
                        closeDialog();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // When a response exists, its exception message is shown; without one, the
                        // generic NXBSDKUtil.NTEERROR text is shown.
                        if (response != null)
                            showToast(e.getMessage());
                        else
                            showToast(NXBSDKUtil.NTEERROR);
                    }


                    @Override
                    public void onSuccess(OkBaseResponse<NXBresultResponse> response, Call call, okhttp3.Response response1) {
                        // Only code "0" counts as success; any other code shows errorDescription
                        // and leaves the page as it is.
                        if (TextUtils.equals(response.code, "0")) {//操作成功
                            // A non-empty url wins over pageInfo: this page finishes and pageInfo
                            // is ignored.
                            if (!TextUtils.isEmpty(response.dataObject.url)) {//跳转html
                                Intent intent = new Intent(NXBResultActivity.this, NXBWebActivity.class);
                                intent.putExtra("url", response.dataObject.url);
                                startActivity(intent);
                                finish();

                            } else {
                                // A null pageInfo leaves the fields and the screen unchanged.
                                if (response.dataObject.pageInfo != null) {
                                    buttonFlg = response.dataObject.pageInfo.buttonFlg;
                                    buttonName = response.dataObject.pageInfo.buttonName;
                                    mainTitle = response.dataObject.pageInfo.mainTitle;
                                    subTitle = response.dataObject.pageInfo.subTitle;
                                    content = response.dataObject.pageInfo.content;
                                    note = response.dataObject.pageInfo.note;
                                    picFlg = response.dataObject.pageInfo.picFlg;
                                    picUrl = response.dataObject.pageInfo.picUrl;
                                    setData();
                                }

                            }

                        } else {//提示错误信息
                            showToast(response.errorDescription);
                        }
                    }

                }

        )

        ;
    }

    private void setData() {

        // TextView treats a null text as empty, so a missing buttonName leaves the button blank.
        nxb_resultbutton.setText(buttonName);


        // Each text view is shown only while its field is non-empty and is hidden otherwise, so a
        // later setData call can hide a line shown earlier.
        if (!TextUtils.isEmpty(mainTitle)) {

            nxbResultTexttitle.setVisibility(View.VISIBLE);
            nxbResultTexttitle.setText(mainTitle);
        } else {

            nxbResultTexttitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subTitle)) {

            nxbResultTextdesc1.setVisibility(View.VISIBLE);
            nxbResultTextdesc1.setText(subTitle);
        } else {
            nxbResultTextdesc1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {

            nxbResultTextdesc2.setVisibility(View.VISIBLE);
            nxbResultTextdesc2.setText(content);
        } else {
            nxbResultTextdesc2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(note)) {

            nxbResultTextdesc3.setVisibility(View.VISIBLE);
            nxbResultTextdesc3.setText(note);
        } else {
            nxbResultTextdesc3.setVisibility(View.GONE);
        }


        // Any other buttonFlg clears the listener, so a listener from an earlier setData call
        // does not stay on the button.
        if (TextUtils.equals(buttonFlg, "1")) {//退出sdk
            nxb_resultbutton.setOnClickListener(click1());
        } else if (TextUtils.equals(buttonFlg, "2")) {// 再次轮询当前查询结果。
            nxb_resultbutton.setOnClickListener(click2());
        } else if (TextUtils.equals(buttonFlg, "3")) {//申请权限后进入拍照页面
            nxb_resultbutton.setOnClickListener(click3());
        } else {
            nxb_resultbutton.setOnClickListener(null);
        }


        // Default padding for the image. With density 2.0 this is 20 px at the sides and 200 px on
        // top; it is cleared only when a QR code is going to be drawn.
        nxbResultImage.setPadding(dip2px(10), dip2px(100), dip2px(10), 0);
        // Only picFlg "4" uses picUrl from this page; any other value, including null, uses the
        // shared NXBSDKUtil.QrCodeUrl.
        if (TextUtils.equals(picFlg, "4")) {//返回二维码链接
            if (!TextUtils.isEmpty(picUrl)) {
                nxbResultImage.setPadding(0, 0, 0, 0);
                // The resource logo is decoded and the 300-pixel QR bitmap built off the main
                // thread; the result is posted back with runOnUiThread because views may only
                // change on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bt = BitmapFactory.decodeResource(getResources(), R.mipmap.nxb_codelogo);// 获取资源文件中图片，需要R文件
                        final Bitmap bitmap = NXBCodeUtils.createQRCode(picUrl, 300, bt);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nxbResultImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
            } else {
                showToast("二维码链接为空");
            }

        } else {//替换成接口返回的二维码

            if (!TextUtils.isEmpty(NXBSDKUtil.QrCodeUrl)) {
                nxbResultImage.setPadding(0, 0, 0, 0);
                // Same steps as the picFlg "4" branch, but encoding the shared
                // NXBSDKUtil.QrCodeUrl.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bt = BitmapFactory.decodeResource(getResources(), R.mipmap.nxb_codelogo);// 获取资源文件中图片，需要R文件
                        final Bitmap bitmap = NXBCodeUtils.createQRCode(NXBSDKUtil.QrCodeUrl, 300, bt);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nxbResultImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
            } else {
                showToast("二维码链接为空-2");
            }
        }


    }


    /**
     * Converts dp to pixels and rounds half up through the +0.5 before truncation. For example, 10
     * dp at density 0.75 gives 7.5 + 0.5 = 8 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
