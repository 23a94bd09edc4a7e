/*
 * Collects a 19-character ICCID, typed or scanned as a barcode, has the server check it, and then
 * routes to the next reader screen. Reaching exactly 19 characters in the field and pressing
 * submit both run the same gate. When iccidCheck is "1", the input must equal orderIccid, or a
 * confirmation dialog opens instead. Otherwise requestIccid runs straight away. A passed check
 * stores the ICCID in NXBSDKUtil and picks the next screen from saved preferences: no Bluetooth
 * history leads to device selection, the NFC flag leads to the NFC screen, and otherwise the last
 * saved device opens its vendor-specific reader screen.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.BlueToothDeviceInfo;
import elsato.zbkj.com.newxbsdk2.bean.HistoryBluetooth;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.response.NXBCheckiccidResponse;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NRSPermissionUtils;
import elsato.zbkj.com.newxbsdk2.utils.NRSSharePreferencePersistance;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;
import elsato.zbkj.com.newxbsdk2.zbar.scan.NXBZbarScanCaptureAct;

public class NXBInputIccidActivity extends XBSDKBaseActivity implements View.OnClickListener {
    private ImageView ivScanCode;
    private EditText etIccId;
    private Button commiticcid;
    private String orderId;
    private String iccidCheck;//为"1"时需要校验
    /**
     * The ICCID expected for this order; when iccidCheck is "1" it is compared with the typed
     * value by exact string match.
     */
    private String orderIccid;
    /**
     * Confirmation dialog built by showErrorDialog; each call replaces it and first dismisses any
     * instance still showing.
     */
    private Dialog dialog;
    private View inflate;
    private TextView nxb_iccid_errortext;
    /**
     * Raw JSON read from the "historybluetooth_record" preference after a passed check; null means
     * no device has been saved.
     */
    private String historybluetooth_record;
    private HistoryBluetooth historyBluetooth;
    private String errorDescription;
    private String inputiccid="";//传进来记录

    /**
     * Intent flag; when true, setdata opens the confirmation dialog as soon as the screen is
     * created.
     */
    private boolean showErrorDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nxbinput_iccid);

        setTitle("信息认证", 0, 0);

        // initview must run before setdata, because setdata writes into etIccId and relies on the
        // text watcher and the click listeners already being attached.
        initview();

        setdata();

    }

    private void initview() {
        Intent intent = getIntent();

        iccidCheck = intent.getStringExtra("iccidCheck");
        orderIccid = intent.getStringExtra("orderIccid");
        orderId = intent.getStringExtra("orderId");
        inputiccid=intent.getStringExtra("inputiccid");
        errorDescription = intent.getStringExtra("errorDescription");

        showErrorDialog = intent.getBooleanExtra("showErrorDialog", false);


        etIccId = (EditText) findViewById(R.id.etIccId);

        ivScanCode = (ImageView) findViewById(R.id.ivScanCode);

        commiticcid = (Button) findViewById(R.id.commiticcid);


        nxb_iccid_errortext = (TextView) findViewById(R.id.nxb_iccid_errortext);
        ivScanCode.setOnClickListener(this);
        commiticcid.setOnClickListener(this);


        // An error carried in from the launching screen is shown on open; with none, the label
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(errorDescription)){
            nxb_iccid_errortext.setVisibility(View.VISIBLE);
            nxb_iccid_errortext.setText(errorDescription);
        }

        etIccId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Submit is enabled only from 19 characters up: 18 characters keeps it disabled,
                // while 19 or 20 enable it.
                if (TextUtils.isEmpty(s) || s.length() < 19) {
                    commiticcid.setEnabled(false);
                } else {
                    commiticcid.setEnabled(true);
                }

                // The automatic check fires only at exactly 19 characters, so a 20-character value
                // needs the button. Text set from code also passes through here, so a 19-character
                // prefill or scan result starts the check without a tap.
                if (s.length() == 19) {

                    if (TextUtils.equals(iccidCheck, "1")) {
                        if (TextUtils.equals(orderIccid, etIccId.getText().toString())) {

                            requestIccid();

                        } else {

                            showErrorDialog();

                        }

                    } else {

                        requestIccid();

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

        if (v.getId() == R.id.ivScanCode) {

            // Scanning needs the camera and storage permission groups; the rationale callback
            // always asks again, and only a grant opens the scanner.
            NRSPermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE").rationale(new NRSPermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(final NRSPermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again(true);

                }
            }).callback(new NRSPermissionUtils.FullCallback() {

                @Override
                public void onGranted(List<String> permissionsGranted) {

                    Intent mIntent = new Intent(NXBInputIccidActivity.this, NXBZbarScanCaptureAct.class);
                    // Request code 10000 is matched in onActivityResult, which writes the scanned
                    // text into etIccId.
                    startActivityForResult(mIntent, 10000);

                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    if (!permissionsDeniedForever.isEmpty() || !permissionsDenied.isEmpty()) {
                        showToast("本功能需要您授权相机与存储权限.");
                    }
                }

            }).request();

        } else if (v.getId() == R.id.commiticcid) {

            // Same gate as in the text watcher, applied when submit is pressed.
            if (TextUtils.equals(iccidCheck, "1")) {
                if (TextUtils.equals(orderIccid, etIccId.getText().toString())) {

                    requestIccid();

                } else {

                    showErrorDialog();

                }

            } else {

                requestIccid();

            }

        }
    }

    private void requestIccid() {

        // The ICCID is captured when the request is built, so the value stored on success is the
        // one that was sent, even if the field changes during the call.
        String iccid = etIccId.getText().toString();

        // mainPhone, cardPhone and access_token come from NXBSDKUtil statics, and orderId comes
        // from this screen's intent. CardPhone is set by NXBInputPhoneActivity after its
        // successful order lookup.
        String trim = NXBSDKUtil.checkiccidurl + "?mainPhone=" + NXBSDKUtil.MainPhone + "&cardPhone=" + NXBSDKUtil.CardPhone + "&orderid=" + orderId + "&iccid=" + iccid + "&access_token=" + NXBSDKUtil.access_token;

        OkGo.get(trim)
                .execute(new OkStringCallBack<OkBaseResponse<NXBCheckiccidResponse>>() {

                    @Override
                    public void onAfter(OkBaseResponse<NXBCheckiccidResponse> response, Exception e) {
                        super.onAfter(response, e);

                        closeDialog();

                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                        // showDialog here and closeDialog in onAfter bracket the request, so the
                        // progress indicator closes after both success and error.
                        showDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        // When an HTTP response exists, the exception message is toasted; with
                        // none, NTEERROR is both toasted and shown in the inline error label.
                        if (response != null) {
                            showToast(e.getMessage());
                        } else {
                            showToast(NXBSDKUtil.NTEERROR);
                            nxb_iccid_errortext.setVisibility(View.VISIBLE);
                            nxb_iccid_errortext.setText(NXBSDKUtil.NTEERROR);



                        }

                    }

                    @Override
                    public void onSuccess(OkBaseResponse<NXBCheckiccidResponse> nxbCheckiccidResponseOkBaseResponse, Call call, Response response) {

                        // Code "0" means the ICCID passed; any other code shows the server's
                        // errorDescription as a toast and in the label, and the screen stays open.
                        if (TextUtils.equals("0", nxbCheckiccidResponseOkBaseResponse.code)) {
                            // Kept in the shared NXBSDKUtil static so it outlives this activity.
                            NXBSDKUtil.ICCID = iccid;

                            historybluetooth_record = NRSSharePreferencePersistance.readConfig(NXBInputIccidActivity.this, "historybluetooth_record", null);

                            // No saved history means no known reader, so device selection opens
                            // and this screen finishes.
                            if (historybluetooth_record == null) {

                                NXBLog.i("走了", "1");

                                startActivity(new Intent(NXBInputIccidActivity.this, NXBChooseBlueToothActivity.class));

                                finish();

                            } else {

                                NXBLog.i("走了", "2");

                                String usenfc = NRSSharePreferencePersistance.readConfig(NXBInputIccidActivity.this, "usenfc", "0");//1为使用nfc为0为不使用

                                // The "usenfc" preference defaults to "0", and only "1" routes to
                                // NFC; this branch does not finish the activity, so it stays on
                                // the back stack.
                                if (TextUtils.equals("1", usenfc)) {

                                    NXBLog.i("走了", "3");
                                    Intent mIntent = new Intent(NXBInputIccidActivity.this, NXBNFCActivity.class);
                                    mIntent.putExtra("name", "nfc");

                                    startActivity(mIntent);

                                } else {

                                    Gson gson = new GsonBuilder().create();

                                    historyBluetooth = gson.fromJson(historybluetooth_record, HistoryBluetooth.class);

                                    // The last element of deviceInfoList goes to startReadActivity
                                    // without finishing this screen. A null or empty list falls
                                    // back to device selection, which does finish it.
                                    if (historyBluetooth.deviceInfoList != null && historyBluetooth.deviceInfoList.size() > 0) {
                                        //最后一次连接的蓝牙

                                        startReadActivity(historyBluetooth.deviceInfoList.get(historyBluetooth.deviceInfoList.size() - 1));

                                    } else {

                                        NXBLog.i("走了", "4");
                                        startActivity(new Intent(NXBInputIccidActivity.this, NXBChooseBlueToothActivity.class));

                                        finish();

                                    }

                                }

                            }


                        } else {

                            showToast(nxbCheckiccidResponseOkBaseResponse.errorDescription);
                            nxb_iccid_errortext.setVisibility(View.VISIBLE);
                            nxb_iccid_errortext.setText(nxbCheckiccidResponseOkBaseResponse.errorDescription);


                        }

                    }
                });

    }


    private void setdata() {

        // The prefill goes through setText, so the text watcher runs and a 19-character value
        // starts the check at once.
        if (!TextUtils.isEmpty(inputiccid)){
            etIccId.setText(inputiccid);
        }

        // If a 19-character prefill failed the order match, the watcher has already opened the
        // dialog; this call dismisses it and builds a new one.
        if (showErrorDialog) {

            showErrorDialog();

        }

    }

    /**
     * Maps changshangtype "1" to "5" onto a vendor reader activity and forwards name, address,
     * changshang and changshangtype as extras. Any other value only shows a toast and starts
     * nothing.
     */
    private void startReadActivity(BlueToothDeviceInfo data) {

        Class targetClass = null;
        if (data.changshangtype.equals("3")) {
            targetClass = NXBXinTongActivity.class;
        } else if (data.changshangtype.equals("4")) {
            targetClass = NXBSenRuiActivity.class;
        } else if (data.changshangtype.equals("1")) {
            targetClass = NXBYinNaWSActivity.class;
        } else if (data.changshangtype.equals("2")) {
            targetClass = NXBJingLunActivity.class;
        } else if (data.changshangtype.equals("5")) {
            targetClass = NXBKaErActivity.class;
        } else {
            showToast("不支持的读卡器厂商!");
            return;
        }
        Intent intent = new Intent(NXBInputIccidActivity.this, targetClass);
        intent.putExtra("name", data.name);
        intent.putExtra("address", data.address);
        intent.putExtra("changshang", data.changshang);
        intent.putExtra("changshangtype", data.changshangtype);
        startActivity(intent);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan that returns data is applied; its text goes through setText, so
        // the watcher re-evaluates the submit button and the automatic check.
        if (10000 == requestCode && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("SCAN_RESULT");

            etIccId.setText(result);

        }
    }


    /**
     * Builds a fresh, non-cancelable, full-screen dialog on each call. The no button only
     * dismisses it. The yes button dismisses it and sends the current input to requestIccid
     * without the order match.
     */
    public void showErrorDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.nrs_idcarddialog);
        inflate = LayoutInflater.from(this).inflate(R.layout.nxb_dialog_iccid, null);

        Button nrs_yesbutton = (Button) inflate.findViewById(R.id.nrs_yesbutton);
        Button nrs_nobutton = (Button) inflate.findViewById(R.id.nrs_nobutton);

        nrs_nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        nrs_yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                requestIccid();

            }
        });

        try {
            dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The window is placed at x 0 and y equal to the display height, with full width and
        // height.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.x = 0;//设置x坐标
        params.y = getWindowManager().getDefaultDisplay().getHeight();//设置y坐标
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.onWindowAttributesChanged(params);

        // Not cancelable, so the back key cannot close it and one of the two buttons must be used.
        dialog.setCancelable(false);

        // Skipped while the activity is finishing, so no dialog window is attached to an activity
        // that is going away.
        if (!isFinishing()) {
            dialog.show();
        }


    }
}
