/*
 * Shows a QR code for NXBSDKUtil.QrCodeUrl and polls the server for the result of the identity
 * check tied to the transaction id passed in as liushui. Each poll posts the shared phone and
 * order data as JSON. A reply with a url opens NXBWebActivity, a reply with pageInfo opens
 * NXBResultActivity, and in both cases this screen closes. Any other reply, or a failure,
 * schedules the next poll through recheck, and after the last poll a retry button restarts the
 * count. flag counts the polls and drives the progress bar.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.request.NXBresultRequest;
import elsato.zbkj.com.newxbsdk2.network.response.NXBresultResponse;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NXBCodeUtils;

public class NXBFaceProcessActivity extends XBSDKBaseActivity {
    private Button nxb_resultbutton;

    private TextView nxb_processbartext;

    private ImageView nxb_result_image;

    private ProgressBar nxbface_processbar;

    /**
     * Poll counter: it is 0 for the first request, recheck raises it before each later one, and
     * the retry button resets it to 0.
     */
    private int flag;

    /**
     * Transaction id taken from the launching intent; it is sent as transactionId and passed on to
     * the result screen.
     */
    private String liushui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_process);
        setTitle("身份验证", 8, 0);
        liushui = getIntent().getStringExtra("liushui");
        nxb_resultbutton = (Button) findViewById(R.id.nxb_resultbutton);
        nxb_processbartext = (TextView) findViewById(R.id.nxb_processbartext);
        nxb_result_image = (ImageView) findViewById(R.id.nxb_result_image);
        nxbface_processbar = (ProgressBar) findViewById(R.id.nxbface_processbar);
        // Hides itself and restarts polling from zero, so the progress bar starts again at 0%.
        nxb_resultbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nxb_resultbutton.setVisibility(View.GONE);
                flag = 0;
                requestLunxun();
            }
        });
        // Decoding the logo and drawing the QR code at size 300 run on a background thread. The
        // bitmap is handed to the view through runOnUiThread, because views may only be changed on
        // the UI thread.
        if (!TextUtils.isEmpty(NXBSDKUtil.QrCodeUrl)) {
            nxb_result_image.setPadding(0, 0, 0, 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.nxb_codelogo);
                    final Bitmap bitmap = NXBCodeUtils.createQRCode(NXBSDKUtil.QrCodeUrl, 300, logo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nxb_result_image.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }else{
            // Without a URL only a toast is shown, and polling still starts below.
            showToast("二维码链接为空-2");
        }
        // The first poll goes out at once with flag at 0.
        requestLunxun();
    }

    private void requestLunxun() {
        NXBresultRequest request = new NXBresultRequest();
        request.mainPhone = NXBSDKUtil.MainPhone;
        request.orderId = NXBSDKUtil.ORDERID;
        request.phonenum = NXBSDKUtil.CardPhone;
        request.transactionId = liushui;
        // The access token travels in the query string, and the request object is serialised by
        // Gson as the JSON body.
        PostRequest postRequest = OkGo.post(NXBSDKUtil.gethtinfourl + "?access_token=" + NXBSDKUtil.access_token).upJson(new GsonBuilder().create().toJson(request));
        postRequest.execute(new OkStringCallBack<OkBaseResponse<NXBresultResponse>>() {
            @Override
            public void onAfter(OkBaseResponse<NXBresultResponse> okresultResponse, Exception e) {
                super.onAfter(okresultResponse, e);
                // Runs after both success and failure. Progress is 16% per poll, capped at 100:
                // flag 0 shows 0%, flag 3 shows 48%, and the last poll at flag 6 shows 96%.
                nxbface_processbar.setProgress(flag * 16 >= 100 ? 100 : flag * 16);
                nxb_processbartext.setText(flag * 16 >= 100 ? "100%" : ((flag * 16) + "%"));
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(OkBaseResponse<NXBresultResponse> okresultResponse, Call call, Response response) {
                // Polling ends only on code "0" with a url or a pageInfo, and a url takes
                // precedence. A "0" reply with neither, or any other code after its error toast,
                // falls through to recheck.
                if (TextUtils.equals(okresultResponse.code, "0")) {
                    Intent intent;
                    if(!TextUtils.isEmpty(okresultResponse.dataObject.url)){
                        intent = new Intent(NXBFaceProcessActivity.this, NXBWebActivity.class);
                        intent.putExtra("url", okresultResponse.dataObject.url);
                        startActivity(intent);
                        NXBFaceProcessActivity.this.finish();
                        return;
                    }else  if(okresultResponse.dataObject.pageInfo!=null){
                        intent = new Intent(NXBFaceProcessActivity.this, NXBResultActivity.class);
                        intent.putExtra("buttonFlg", okresultResponse.dataObject.pageInfo.buttonFlg);
                        intent.putExtra("buttonName", okresultResponse.dataObject.pageInfo.buttonName);
                        intent.putExtra("mainTitle", okresultResponse.dataObject.pageInfo.mainTitle);
                        intent.putExtra("subTitle", okresultResponse.dataObject.pageInfo.subTitle);
                        intent.putExtra("content", okresultResponse.dataObject.pageInfo.content);
                        intent.putExtra("note", okresultResponse.dataObject.pageInfo.note);
                        intent.putExtra("picFlg", okresultResponse.dataObject.pageInfo.picFlg);
                        intent.putExtra("picUrl", okresultResponse.dataObject.pageInfo.picUrl);
                        intent.putExtra("liushui", liushui);
                        startActivity(intent);
                        NXBFaceProcessActivity.this.finish();
                        return;
                    }
                } else {
                    showToast((okresultResponse.errorDescription));
                }
                recheck();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Shows the exception message when a response came back, otherwise the generic
                // network error text, and then keeps polling.
                super.onError(call, response, e);
                if (response != null) {
                    showToast(( e.getMessage()));
                } else {
                    showToast((NXBSDKUtil.NTEERROR));
                }
                recheck();
            }
        });
    }

    private void recheck() {
        // Polls repeat every 5000 ms while flag is 5 or less and the screen is open. flag runs from
        // 0 to 6, so there are seven requests with six 5-second waits (about 30 s) before the retry
        // button appears.
        if (flag <= 5) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ends the chain once the screen is closing, so no request is sent after the
                    // user has left.
                    if (isFinishing()) {
                        return;
                    }
                    flag++;
                    requestLunxun();
                }
            }, 5000);
        } else {
            showButton();
        }
    }

    /**
     * Reached when flag is 6 and the last poll brought no result. It resets the bar to 0% and
     * shows the button that restarts polling.
     */
    private void showButton() {
        nxbface_processbar.setProgress(0);
        nxb_processbartext.setText("0%");
        nxb_resultbutton.setVisibility(View.VISIBLE);
    }
}
