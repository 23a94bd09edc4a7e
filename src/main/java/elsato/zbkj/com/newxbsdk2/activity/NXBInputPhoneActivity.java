/*
 * Asks for the card phone number, looks up its order on the server, and routes to the next step.
 * The submit button unlocks at 11 or more characters, and the clear button appears whenever the
 * field has text. A successful lookup saves CardPhone, ORDERID, CITYCODE and QrCodeUrl into
 * NXBSDKUtil statics. It then opens, in order of priority, a web page, a result page or
 * NXBInputIccidActivity. NXBInputIccidActivity reads CardPhone from those statics when it builds
 * its own check request.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.response.NXBgetOrderResponse;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;

public class NXBInputPhoneActivity extends XBSDKBaseActivity implements View.OnClickListener {
    private EditText inputphoneEdittext;
    private ImageButton inputphoneCleentext;
    private TextView inputphone_text;
    private Button commitphone;
    /**
     * Message passed in by the launching screen and shown in inputphone_text when the screen
     * opens.
     */
    private String errorDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nxbinput_phone);

        setTitle("信息认证", 0, 0);

        errorDescription=getIntent().getStringExtra("errorDescription");

        inputphoneEdittext = (EditText) findViewById(R.id.inputphone_edittext);

        inputphoneCleentext = (ImageButton) findViewById(R.id.inputphone_cleentext);

        inputphone_text = (TextView) findViewById(R.id.inputphone_text);

        commitphone = (Button) findViewById(R.id.commitphone);

        commitphone.setOnClickListener(this);

        inputphoneCleentext.setOnClickListener(this);

        if (!TextUtils.isEmpty(errorDescription)){
            inputphone_text.setText(errorDescription);
        }


        inputphoneEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Empty text hides the clear button and disables submit. Otherwise submit is
                // enabled from 11 characters: 10 keeps it disabled, while 11 or 12 enable it.
                if (TextUtils.isEmpty(s)) {

                    inputphoneCleentext.setVisibility(View.GONE);

                    commitphone.setEnabled(false);

                } else {

                    inputphoneCleentext.setVisibility(View.VISIBLE);

                    if (s.length()>=11){

                        commitphone.setEnabled(true);

                    }else {

                        commitphone.setEnabled(false);

                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.commitphone) {

        requestgetOrder();

        }else if (v.getId()==R.id.inputphone_cleentext){

            // Clearing the text also runs the watcher, which disables submit.
            inputphoneEdittext.setText("");
            inputphoneCleentext.setVisibility(View.GONE);

        }

    }

    private void requestgetOrder() {

        // Captured when the request is built; on success this exact value is stored as
        // NXBSDKUtil.CardPhone.
        String cardphone = inputphoneEdittext.getText().toString();

        // mainPhone and access_token come from NXBSDKUtil; cardPhone is the typed value.
        String trim = NXBSDKUtil.getOrderurl + "?mainPhone=" + NXBSDKUtil.MainPhone + "&cardPhone=" +cardphone+ "&access_token=" + NXBSDKUtil.access_token;

        OkGo.get(trim)
                .execute(new OkStringCallBack<OkBaseResponse<NXBgetOrderResponse>>() {

                    @Override
                    public void onAfter(OkBaseResponse<NXBgetOrderResponse> response, Exception e) {
                        super.onAfter(response, e);

                        closeDialog();

                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                        // Progress indicator shown before the request and closed in onAfter once
                        // it completes, whether it succeeded or failed.
                        showDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        // The toast depends on whether a response exists, but the inline label
                        // always shows NTEERROR.
                        if (response != null) {
                            showToast(e.getMessage());
                        } else {
                            showToast(NXBSDKUtil.NTEERROR);
                        }

                        inputphone_text.setText(NXBSDKUtil.NTEERROR);

                    }

                    @Override
                    public void onSuccess(OkBaseResponse<NXBgetOrderResponse> nxBgetOrderResponseOkBaseResponse, Call call, Response response) {

                        // Code "0" means an order was found; any other code shows errorDescription
                        // as a toast and in the label.
                        if (TextUtils.equals("0", nxBgetOrderResponseOkBaseResponse.code)) {

                            //设置信息

                            NXBSDKUtil.CardPhone=cardphone;

                            NXBSDKUtil.ORDERID = nxBgetOrderResponseOkBaseResponse.dataObject.orderId;

                            NXBSDKUtil.CITYCODE = nxBgetOrderResponseOkBaseResponse.dataObject.cityCode;
                            NXBSDKUtil.QrCodeUrl = nxBgetOrderResponseOkBaseResponse.dataObject.qrCodeUrl;

                            // A non-empty url takes priority: the web screen opens and the method
                            // returns with no further routing.
                            if (!TextUtils.isEmpty(nxBgetOrderResponseOkBaseResponse.dataObject.url)) {

                                Intent intent = new Intent(NXBInputPhoneActivity.this, NXBWebActivity.class);
                                intent.putExtra("url", nxBgetOrderResponseOkBaseResponse.dataObject.url);
                                startActivity(intent);

                                return;
                            }

                            // Otherwise, when pageInfo is present, its fields are copied one by
                            // one to NXBResultActivity. Without it, the flow goes on to ICCID
                            // entry. No branch finishes this activity, so the back key returns
                            // here.
                            if (nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo != null) {
                                Intent intent = new Intent(NXBInputPhoneActivity.this, NXBResultActivity.class);
                                intent.putExtra("buttonFlg", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.buttonFlg);
                                intent.putExtra("buttonName", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.buttonName);
                                intent.putExtra("mainTitle", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.mainTitle);
                                intent.putExtra("subTitle", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.subTitle);
                                intent.putExtra("content", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.content);
                                intent.putExtra("note", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.note);
                                intent.putExtra("picFlg", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.picFlg);
                                intent.putExtra("picUrl", nxBgetOrderResponseOkBaseResponse.dataObject.pageInfo.picUrl);

                                startActivity(intent);
                            } else {

                                // Only these three extras are sent, so inputiccid,
                                // errorDescription and showErrorDialog take their defaults on that
                                // screen.
                                Intent intent = new Intent(NXBInputPhoneActivity.this, NXBInputIccidActivity.class);
                                intent.putExtra("iccidCheck", nxBgetOrderResponseOkBaseResponse.dataObject.iccidCheck);
                                intent.putExtra("orderIccid", nxBgetOrderResponseOkBaseResponse.dataObject.orderIccid);
                                intent.putExtra("orderId", nxBgetOrderResponseOkBaseResponse.dataObject.orderId);
                                startActivity(intent);
                            }


                        } else {
                            showToast(nxBgetOrderResponseOkBaseResponse.errorDescription);
                            inputphone_text.setText(nxBgetOrderResponseOkBaseResponse.errorDescription);
                        }


                    }
                });


    }
}
