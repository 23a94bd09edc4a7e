/*
 * Runs a Bluetooth card-reading screen: it takes the chosen reader's details from the launching
 * intent, starts a scanning animation and leaves the actual reading to subclasses through
 * initReaderAndRead and readCard. After a read, subclasses pass the card to requestCheck, which
 * posts its data as JSON for verification and opens the photo, result or reader-choice screen
 * depending on the reply. readFail and readNFCFail share one counter, so the screen allows one
 * retry before it sends the user back to pick a reader. error posts a one-entry error report timed
 * against the NXBSDKUtil.starttime that readCard sets.
 */
package elsato.zbkj.com.newxbsdk2.base;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.activity.NXBChooseBlueToothActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBShowCardMessageActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBTakePhotoActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.request.NXBErrorListEntity;
import elsato.zbkj.com.newxbsdk2.network.request.NXBErrorRequest;
import elsato.zbkj.com.newxbsdk2.network.request.NXBIdentityRequest;
import elsato.zbkj.com.newxbsdk2.network.response.NXBErrorResponse;
import elsato.zbkj.com.newxbsdk2.network.response.NXBIdentityResponse;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NRSPermissionUtils;
import elsato.zbkj.com.newxbsdk2.utils.NXBBitmapUtils;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;
import elsato.zbkj.com.newxbsdk2.utils.NXBPhoneParamUtil;
import elsato.zbkj.com.newxbsdk2.utils.NXBUtilPhoneParam;

public class NXBReadCardByBTBaseActivity extends XBSDKBaseActivity {
    // 名字
    protected String name;
    // mac地址
    protected String address;
    // 厂商
    protected String chagnshang;
    /**
     * Read from the "changshangtype" extra; the code here only logs it.
     */
    protected String changshangtype;

    protected ImageView mScaningImageView;
    protected Button readagain;
    protected ImageView findbluetooth_back_img;
    protected TextView shopname, errorreason_tv;


    /**
     * Retry counter shared by readFail and readNFCFail; it starts at 0 and is never reset, so each
     * screen instance allows one retry.
     */
    private int failflag = 0;

    protected AnimationDrawable mAnimationDrawable;
    /**
     * Subclass hook to open the reader and start reading; onCreate calls it once, after the views
     * and the extras are set up.
     */
    protected void initReaderAndRead(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setTitle and initViewAndData, because both look up
        // views by id.
        setContentView(R.layout.activity_nxbbluetooth_readcard);
        setTitle("设备连接", View.VISIBLE, View.VISIBLE);
        initViewAndData(getIntent());
        initReaderAndRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void readCard(){
        // Marks when a read starts; error measures totalTime from this value.
        NXBSDKUtil.starttime = System.currentTimeMillis();
    }

    // 读取参数、初始化控件并开始扫描动画
    private void initViewAndData(Intent intent) {
        // A missing extra leaves its field null; a null name gives the shop name view empty text.
        name = intent.getStringExtra("name");
        address = intent.getStringExtra("address");
        chagnshang = intent.getStringExtra("chagnshang");
        changshangtype = intent.getStringExtra("changshangtype");
        NXBLog.i("changshangtype" + changshangtype);

        mScaningImageView = (ImageView) findViewById(R.id.findbluetooth_readcard_img);
        errorreason_tv = (TextView) findViewById(R.id.errorreason_tv);
        readagain = (Button) findViewById(R.id.readagain);
        findbluetooth_back_img = (ImageView) findViewById(R.id.findbluetooth_back_img);
        // The back image replaces this screen with the reader list instead of only closing it.
        findbluetooth_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NXBReadCardByBTBaseActivity.this, NXBChooseBlueToothActivity.class);
                startActivity(intent);
                finish();
            }
        });
        shopname = (TextView) findViewById(R.id.shopname);
        shopname.setText(name);
        // The layout's scanning image must hold an animation-list drawable; any other drawable
        // type makes this cast throw ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mScaningImageView.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * Example: on the first failure failflag goes from 0 to 1 and the retry button appears and
     * runs listener; on the second, 1 is not below 1, so a toast shows and the user goes back to
     * the reader list.
     */
    protected void readFail(View.OnClickListener listener){
        if(failflag<1){
            failflag++;
            readagain.setEnabled(true);
            readagain.setVisibility(View.VISIBLE);
            readagain.setOnClickListener(listener);
        }else{
            showToast("读取失败,请重新选择读卡设备");
            startActivity(new Intent(NXBReadCardByBTBaseActivity.this, NXBChooseBlueToothActivity.class));
            finish();
        }
    }
    /**
     * Counts failures the same way as readFail but shows no retry button; the first call only
     * raises failflag and leaves the screen as it is.
     */
    protected void readNFCFail(){
        if(failflag<1){
            failflag++;
        }else{
            showToast("读取失败,请重新选择读卡设备");
            startActivity(new Intent(NXBReadCardByBTBaseActivity.this, NXBChooseBlueToothActivity.class));
            finish();
        }
    }

    // 错误记录
    public void error(int errorcode, String msg) {
        List<NXBErrorListEntity> error = new ArrayList<>();
        NXBErrorListEntity e = new NXBErrorListEntity();
        e.errorCode = errorcode + "";
        e.completeDescription = msg;
        // The same message fills both description fields.
        e.errorDescription = msg;
        // The card number, order id and phone come from NXBSDKUtil statics, so they reflect
        // whatever the SDK last stored there.
        e.identityId = NXBSDKUtil.idcardnumber;
        e.mac = address;
        e.salerPhone = NXBSDKUtil.MainPhone;
        e.orderId = NXBSDKUtil.ORDERID;
        e.shopname = name;
        e.time = System.currentTimeMillis() + "";
        e.type = "cardscan";
        e.netWork = NXBUtilPhoneParam.getTelCnpny(this);
        error.add(e);
        // This is set after the entry is added, which still works because the list holds the same
        // object. Example: a starttime of 1000 ms and a current time of 4500 ms give "3500".
        e.totalTime = (System.currentTimeMillis() - NXBSDKUtil.starttime) + "";// 总耗时
        // Restarting the clock means the next error measures only the time since this one.
        NXBSDKUtil.starttime = System.currentTimeMillis();
        NXBErrorRequest errorrequest = new NXBErrorRequest();
        errorrequest.appVersion = "2.2.0";
        errorrequest.errorSource = "2";
        errorrequest.operatingSystem = "Android";
        errorrequest.osVersion = NXBUtilPhoneParam.getPhoneSystemVersion();
        errorrequest.phonemodel = NXBUtilPhoneParam.getPhoneModel();
        errorrequest.errorList = error;
        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();
        String errormsg = gson.toJson(errorrequest);
        // The access token is appended as a query parameter. The success handler is empty and no
        // error handler is given, so the reply has no effect on the screen.
        OkGo.post(NXBSDKUtil.saveErrorInfourl + "?access_token=" + NXBSDKUtil.access_token).upJson(errormsg)
                .execute(new OkStringCallBack<OkBaseResponse<NXBErrorResponse>>() {
                    @Override
                    public void onSuccess(OkBaseResponse<NXBErrorResponse> okBaseResponse, Call call, Response response) {

                    }
                });

    }


    public void requestCheck(IdentityCardInfo card) {
        // runOnUiThread lets callers invoke this from any thread, because showDialog and the
        // screen changes in the callbacks touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String uuid = card.getUuid();
                String hashmsg = card.getOriginalBytesNotDecode();
                String name = card.getName();
                String identityid = card.getIdNo();
                String identityaddress = card.getAddress();
                // Two card fields are joined into one string and sent as resultContent.
                String photo = card.JLEdentitycode + card.YNWSdentitycode;
                String police = card.getPolice();
                // Example: a start of "2010.01.01" and an end of "2030.01.01" give
                // "2010.01.01-2030.01.01", which the replace calls below turn into
                // "20100101-20300101".
                String validity_time = card.getStart() + "-" + card.getEnd();
                String bpic = NXBBitmapUtils.getBitmapByte(card.getBitmap());
                NXBIdentityRequest request = new NXBIdentityRequest();
                request.setOriginalBytesNotDecode(hashmsg);// 原始报文
                request.setNfcSignature(card.getSignStr());

                request.setShopType(card.shopType);// 设备厂家
                request.setName(name);// 姓名
                request.setIdentityId(identityid);// 身份证号
                request.setIdentityType("1");// 证件类型
                request.setVc("1");
                request.orderId = NXBSDKUtil.ORDERID;//创单订单ID
                request.setIccid(NXBSDKUtil.ICCID);// 手机卡号
                request.setType("101");// app type
                request.setMac(address);//mac地址
                request.setSentersn("");
                request.setClientType("android");
                request.setIdentityAddress(identityaddress);// 地址
                request.setShopName(card.shopName);// 设备名称
                request.setUuid(uuid);
                request.setAppVersion("2.2.0");// 版本号
                request.setPhoneModel(NXBPhoneParamUtil.getPhoneModel());
                request.setResultContent(photo);
                request.setApi_photo(bpic);
                request.setLssuing_org(police);
                // number carries the reader's mac address, the same value passed to setMac.
                request.number = address;
                request.cardPhone = NXBSDKUtil.CardPhone;
                request.setValidity_time(validity_time.replace(".", "").replace(" ", ""));
                request.setSalersPhone(NXBSDKUtil.MainPhone);
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = gsonb.create();
                String requestmsg = gson.toJson(request);
                // onBefore and onAfter wrap the request in the progress dialog, so it closes after
                // both success and error.
                OkGo.post(NXBSDKUtil.newverifyidentitysdkurl + "?access_token=" + NXBSDKUtil.access_token).upJson(requestmsg)
                        .execute(new OkStringCallBack<OkBaseResponse<NXBIdentityResponse>>() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                showDialog();
                            }

                            @Override
                            public void onAfter(OkBaseResponse<NXBIdentityResponse> data, Exception e) {
                                super.onAfter(data, e);
                                closeDialog();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // With a response, the exception's message goes to the result
                                // screen; without one, NXBSDKUtil.NTEERROR is used instead.
                                if (response != null) {
                                    card.error = e.getMessage();
                                    // The card is passed as a Parcelable extra, so
                                    // IdentityCardInfo must implement Parcelable or this cast
                                    // throws.
                                    startActivity(new Intent(NXBReadCardByBTBaseActivity.this, NXBShowCardMessageActivity.class).putExtra("idcard", (Parcelable) card));
                                } else {
                                    card.error = NXBSDKUtil.NTEERROR;
                                    startActivity(new Intent(NXBReadCardByBTBaseActivity.this, NXBShowCardMessageActivity.class).putExtra("idcard", (Parcelable) card));
                                }
                                finish();
                            }

                            @Override
                            public void onSuccess(OkBaseResponse<NXBIdentityResponse> identityresponce, Call call, Response response) {
                                // Only code "0" leads on to the photo step; any other code puts
                                // the server's errorDescription on the result screen.
                                if (TextUtils.equals(identityresponce.code, "0")) {
                                    String identity_id = identityresponce.dataObject.identity_id;
                                    String name = identityresponce.dataObject.name;

                                    // Camera and storage permission groups are requested before
                                    // the photo screen opens; the rationale handler just calls
                                    // again(true) and shows no prompt of its own.
                                    NRSPermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                                            .rationale(new NRSPermissionUtils.OnRationaleListener() {
                                                @Override
                                                public void rationale(final NRSPermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                                    shouldRequest.again(true);
                                                }
                                            })
                                            .callback(new NRSPermissionUtils.FullCallback() {
                                                @Override
                                                public void onGranted(List<String> permissionsGranted) {
                                                    Intent intent = new Intent(NXBReadCardByBTBaseActivity.this, NXBTakePhotoActivity.class);
                                                    // The id and name passed on come from the server
                                                    // reply, not from the card as it was read.
                                                    intent.putExtra("idCard", identity_id);
                                                    intent.putExtra("name", name);
                                                    intent.putExtra("idcardtype", "1");
                                                    intent.putExtra("simplemode", true);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                                @Override
                                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                                    // Both outcomes go back to the reader list; the
                                                    // toast shows only when at least one permission was
                                                    // denied.
                                                    if (!permissionsDeniedForever.isEmpty() || !permissionsDenied.isEmpty()) {
                                                        showToast("本功能需要您授权相机与存储权限.");
                                                    }
                                                    startActivity(new Intent(NXBReadCardByBTBaseActivity.this, NXBChooseBlueToothActivity.class));
                                                    finish();
                                                }
                                            })
                                            .request();
                                } else {
                                    card.error = identityresponce.errorDescription;
                                    startActivity(new Intent(NXBReadCardByBTBaseActivity.this, NXBShowCardMessageActivity.class).putExtra("idcard", (Parcelable) card));
                                    // On the photo path, the permission callbacks finish this
                                    // screen once the result arrives.
                                    finish();
                                }
                            }

                        });
            }
        });
    }

}
