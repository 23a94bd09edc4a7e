/*
 * Runs an identity-card check and reports the result to a host through OnIDCheckListener. check()
 * copies the system code, trade type, product, serial and SIM numbers from the listener and asks
 * the server which check mode to use. The mode leads either to a Bluetooth/NFC reader chooser or
 * to fetching a 10085 URL and launching the external collection app. onActivityResult takes the
 * results. Reader data is optionally keyed through IdService and verified by
 * CommonBl.checkIdentity, while 10085 data is parsed into an Id10085Bean. Either way it ends in a
 * setupViewData overload, which locks the inputs, swaps the read and reread buttons and calls
 * onIDCheckSucceeded.
 */
package com.soltalor.bld.fragment.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.orhanobut.logger.Logger;
import com.soltalor.bld.Constants;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.SocSingleton;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.IdCheckTypeBean;
import com.soltalor.bld.bean.IdKeyUrlBean;
import com.soltalor.bld.bean.Json10085;
import com.soltalor.bld.bean.UrlBean;
import com.soltalor.bld.bean.mobiledata.MobileData;
import com.soltalor.bld.bl.BusinessBl;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.SRBBl;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.IdService;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.senter.IdCardBean;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import com.raldazo.jnlibs.single.JnReqQueue;
import com.raldazo.jnlibs.single.JnRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 身份证认证。
 * 1.读取身份证信息；
 * 2.输入姓名及身份证号码；
 */
public class IDCheckFragment extends BaseFragment {
    public static final String TAG = "id_check";
    @BindView(R.id.edtTxt_name)
    EditText edtTxtName;
    @BindView(R.id.edtTxt_card_no)
    EditText edtTxtCardNo;
    @BindView(R.id.llIdInfo)
    LinearLayout llIdInfo;//身份证认证参数
    @BindView(R.id.bReCheck)
    Button bReCheck;//重新读取
    @BindView(R.id.id_check_title)
    TextView idCheckTitle;
    @BindView(R.id.bIdCheck)
    Button bIdCheck;//读取
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.finish_input)
    Button finishInput;
    @BindView(R.id.stop)
    Button stop;
    @BindView(R.id.loading)
    LinearLayout loading;

    /**
     * Call that fetches the key URL after a reader result; it is only assigned and kept here.
     */
    private Call<IdKeyUrlBean> getUrlCall;
    /**
     * 界面标题
     */
    private String title;
    /**
     * Must be set before the view is created: initViewData, the reader callbacks and the 10085
     * flows call it without a null check.
     */
    protected OnIDCheckListener listener;
    /**
     * Snapshot of the listener's values taken in check(); readIdCard sends productCode,
     * serialNumber and simCardNumber, and check() requires sysCode and tradeType to be non-empty.
     */
    private String sysCode;
    private String tradeType;
    private String productCode;
    private String serialNumber;
    private String simCardNumber;
    /**
     * Last check mode the server returned in check(); getAppCheckPsptMode reports "PHONE" while
     * this is empty.
     */
    private String appCheckPsptMode;
    /**
     * Read from the "request" argument; -1 means openRealPlug(Json10085, String) launches with
     * 9001, any value of 0 or more is used as the request code instead.
     */
    private int requestCode=-1;
    /**
     * Set by openRealPlug(Json10085, String) before launching the 10085 app, then stamped onto the
     * returned Id10085Bean in setupViewData; clear() empties it.
     */
    private String transactionID;
    /**
     * Copied from the UrlBean during the 10085 flow and stamped onto the Id10085Bean together with
     * transactionID.
     */
    private int ifSrbOpen;

    /**
     * Returns the buttons to the pre-read layout and drops the 10085 transaction data; the name
     * and number fields keep their text and enabled state.
     */
    public void clear() {
        llIdInfo.setVisibility(View.GONE);
        bIdCheck.setVisibility(View.VISIBLE);
        bReCheck.setVisibility(View.GONE);
        transactionID = "";
        ifSrbOpen = 0;
    }

    public static IDCheckFragment newInstance() {
        return new IDCheckFragment();
    }

    public static IDCheckFragment newInstance(String sysCode, String tradeType) {
        IDCheckFragment fragment = new IDCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sysCode", sysCode);
        bundle.putString("tradeType", tradeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The title is shown by initViewData; the request code is stored in requestCode and chooses
     * the code the 10085 app is launched with.
     */
    public static IDCheckFragment newInstance(String title, int request) {
        IDCheckFragment fragment = new IDCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("request", request);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setBtnClickable(boolean clickable) {
        bIdCheck.setEnabled(clickable);
    }

    /**
     * Checks the name first, then the card number, and shows a toast only for the first empty one;
     * only emptiness is tested, not the number's format.
     */
    public boolean ifInputComplete() {
        if (TextUtils.isEmpty(edtTxtName.getText())) {
            showToast("请输入身份证姓名");
            return false;
        } else if (TextUtils.isEmpty(edtTxtCardNo.getText())) {
            showToast("请输入身份证号码");
            return false;
        }

        return true;
    }

    public void setListener(OnIDCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Manual-entry path: after both fields are non-empty, it disables them and the finish button
     * so the reported values cannot change, then reports an IdCardBean with just name and number,
     * without any server verification.
     */
    @OnClick(R.id.finish_input)
    public void onViewClicked() {
        String name = edtTxtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请扫描身份证或手动输入姓名");
            return;
        }
        String noCard = edtTxtCardNo.getText().toString();
        if (TextUtils.isEmpty(noCard)) {
            showToast("请扫描身份证或手动输入身份证号");
            return;
        }
        edtTxtName.setEnabled(false);
        edtTxtCardNo.setEnabled(false);
        finishInput.setEnabled(false);
        if (listener != null) {
            listener.onIDCheckSucceeded(new IdCardBean(name, noCard));
        }

    }

    /**
     * Missing arguments leave title null and requestCode at -1, so the default 9001 launch code is
     * used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            requestCode = getArguments().getInt("request", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_id_check, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the views in onCreateView, since it sets their text and
        // visibility.
        initViewData();
    }


    /**
     * Results from activities started via getActivity() reach the host Activity first and come
     * here only if the host forwards them. Results that are not RESULT_OK are ignored, so a
     * cancelled reader or 10085 app leaves the view unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            /* 读取senter底座身份证信息，需要进行上传*/
            case Constants.REQUEST.ID_APPLY: {
                IdCardBean idCardBean = (IdCardBean) data.getSerializableExtra("idcard");
                if (idCardBean == null) {
                    return;
                }
                showLoading();
                getUrlCall = Network.create(IdService.class).getUrl();
                getUrlCall.enqueue(new Network.MyCallback<IdKeyUrlBean>() {
                    @Override
                    public void onSuccess(final IdKeyUrlBean urlBean) {
                        if (TextUtils.isEmpty(urlBean.getUrl())) {
                            // For the system at index 2 a missing key is fatal; every other system
                            // falls back to unkeyed verification through updataId.
                            if (isSys(2, listener.getSysCode())) {
                                hideLoading();
                                showToast(urlBean.getDesc());
                                return;
                            } else {
                                updataId(idCardBean);
                                return;
                            }
                        }
                        // Building the parameters decodes and re-encodes the photo and calls
                        // SocSingleton.codestr, so it runs on a new thread; the outcome is posted
                        // back with runOnUiThread because it touches views.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final HashMap<String, String> map = createParamster(idCardBean, urlBean.getUrl() + "/up");
                                Activity activity = getActivity();
                                // If the fragment has been detached meanwhile, the result is
                                // dropped.
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // map is null when building the JSON threw, and the key is
                                        // empty when codestr returned none. Both cases follow the
                                        // same fallback as an empty URL; otherwise the key is
                                        // attached before verification.
                                        if (map == null || TextUtils.isEmpty(map.get("key"))) {
                                            if (isSys(2, listener.getSysCode())) {
                                                hideLoading();
                                                showToast("身份认证失败");
                                            } else {
                                                updataId(idCardBean);
                                            }
                                        } else {
                                            idCardBean.setKey(map.get("key"));
                                            updataId(idCardBean);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isSys(2, listener.getSysCode())) {
                            hideLoading();
                            showToast(msg);
                        } else {
                            updataId(idCardBean);
                        }
                    }
                });
                break;
            }
            /* 从10085获取身份证信息*/
            case 9001: {
                if (!TextUtils.isEmpty(data.getStringExtra("idCard"))) {
                    final Id10085Bean id10085Bean = JSON.parseObject(data.getStringExtra("idCard"), Id10085Bean.class);
                    CommonBl.checkIdentity(getContext(), listener.getAccount(), id10085Bean, new JnRequest.BaseCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            showToast(baseBean.getDesc());
                            setupViewData(id10085Bean);
                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }
                    });


                }
                break;
            }
            /* 根据10085定制协议内容进行上传*/
            default: {
                if (!TextUtils.isEmpty(data.getStringExtra("idCard"))) {
                    Id10085Bean id10085Bean = JSON.parseObject(data.getStringExtra("idCard"), Id10085Bean.class);
                    setupViewData(id10085Bean);
                    BusinessBl.upLoadIDInfor(getContext(), id10085Bean.getAccount(), id10085Bean, new JnRequest.BaseCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            showToast(baseBean.getDesc());

                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }
                    });

                }
                break;
            }
        }
    }

    /**
     * Returns "PHONE" until check() has received a non-empty mode from the server.
     */
    public String getAppCheckPsptMode() {
        return TextUtils.isEmpty(appCheckPsptMode) ? "PHONE" : appCheckPsptMode;
    }

    /**
     * Whether sysCode is the flavor's system at index; a flavor with fewer systems has none there.
     */
    private static boolean isSys(int index, String sysCode) {
        // Example: with two entries in SYSCODES, isSys(2, x) fails the length test and returns
        // false without indexing the array.
        return FlavorConfig.SYS.SYSCODES.length > index && FlavorConfig.SYS.SYSCODES[index].equals(sysCode);
    }

    /**
     * Verifies a reader card, keyed or not. Loading is hidden on both outcomes, and only success
     * fills the view and notifies the listener.
     */
    private void updataId(final IdCardBean idCardBean) {
        CommonBl.checkIdentity(getContext(), idCardBean, new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                hideLoading();
                setupViewData(idCardBean);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    /**
     * 初始化界面数据，展示的标题和按钮根据不同的渠道和套餐而不同
     */
    public void initViewData() {
        if (!TextUtils.isEmpty(title)) {
            idCheckTitle.setText(title);
        }
        // For the system at index 1, trade types "400" and "500" show the info panel and the
        // manual finish button and other trade types hide them; other systems keep the layout's
        // own visibility.
        if (isSys(1, listener.getSysCode())) {
            switch (listener.getTradeType()) {
                case "400":
                case "500":
                    llIdInfo.setVisibility(View.VISIBLE);
                    finishInput.setVisibility(View.VISIBLE);
                    break;
                default:
                    finishInput.setVisibility(View.GONE);
                    llIdInfo.setVisibility(View.GONE);
                    break;
            }
        }
        bIdCheck.setVisibility(View.VISIBLE);
        bReCheck.setVisibility(View.GONE);
    }

    /**
     * Null restores the pre-read layout. Otherwise it fills and locks the fields and stamps the
     * stored transactionID and ifSrbOpen onto the bean, which are null and 0 if no 10085 flow has
     * run, or empty and 0 after clear().
     */
    private void setupViewData(Id10085Bean data) {
        if (data == null) {
            //身份证为空，还原视图
            llIdInfo.setVisibility(View.GONE);
            bIdCheck.setVisibility(View.VISIBLE);
            bReCheck.setVisibility(View.GONE);
        } else {
            edtTxtCardNo.setEnabled(false);
            edtTxtName.setEnabled(false);
            edtTxtName.setClickable(false);
            XhUtils.setTextViewFormatText(edtTxtName, data.getName());
            XhUtils.setTextViewFormatText(edtTxtCardNo, data.getCardNo());
            llIdInfo.setVisibility(View.VISIBLE);
            bIdCheck.setVisibility(View.GONE);
            bReCheck.setVisibility(View.VISIBLE);
            data.setSrbTransactionId(transactionID);
            data.setIfSrbOpen(ifSrbOpen);
            //实名认证成功回调
            if (listener != null) {
                listener.onIDCheckSucceeded(data);
            }
        }
    }

    /**
     * Unlike the Id10085Bean overload, a null bean also re-enables the read button and a non-null
     * one also disables the finish button; no transaction data is stamped.
     */
    private void setupViewData(IdCardBean data) {
        if (data == null) {
            //身份证为空，还原视图
            llIdInfo.setVisibility(View.GONE);
            bIdCheck.setVisibility(View.VISIBLE);
            bReCheck.setVisibility(View.GONE);
            setBtnClickable(true);
        } else {
            XhUtils.setTextViewFormatText(edtTxtName, data.getName());
            XhUtils.setTextViewFormatText(edtTxtCardNo, data.getCardNo());
            llIdInfo.setVisibility(View.VISIBLE);
            bIdCheck.setVisibility(View.GONE);
            bReCheck.setVisibility(View.VISIBLE);
            edtTxtCardNo.setEnabled(false);
            edtTxtName.setEnabled(false);
            finishInput.setEnabled(false);
            //实名认证成功回调
            if (listener != null) {
                listener.onIDCheckSucceeded(data);
            }

        }
    }

    /**
     * Reading and rereading run the same check, which starts from a fresh listener snapshot.
     */
    @OnClick(R.id.bIdCheck)
    void idCheck() {
        check();
    }

    @OnClick(R.id.bReCheck)
    void reCheck() {
        check();
    }

    /**
     * listener.clear() runs before ableToCheck(). Without a listener the fields keep values from
     * an earlier call. The read button stays disabled while the mode request runs. It is
     * re-enabled on every early exit, on the chooser path, and by the 10085 flow on failure.
     */
    public void check() {
        if (listener != null) {
            sysCode = listener.getSysCode();
            tradeType = listener.getTradeType();
            productCode = listener.getProductCode();
            serialNumber = listener.getSerialNumber();
            simCardNumber = listener.getSimCardNo();
            listener.clear();
            if (!listener.ableToCheck()) {
                showToast("请先选择卡码");
                return;
            }
        }
        setBtnClickable(false);
        // Both the trade type and the system code are needed for the mode request.
        if (TextUtils.isEmpty(tradeType) || TextUtils.isEmpty(sysCode)) {
            setBtnClickable(true);
            showToast("请先选择套餐");
            return;
        }
        CommonBl.getAppCheckPsptMode(tradeType, sysCode, new JnRequest.BaseCallBack<IdCheckTypeBean>() {
            @Override
            public void onSuccess(IdCheckTypeBean idCheckTypeBean) {
                /*服务器返回实名认证方式*/
                if (TextUtils.isEmpty(idCheckTypeBean.getAppCheckPsptMode())) {
                    setBtnClickable(true);
                    return;
                }
                appCheckPsptMode = idCheckTypeBean.getAppCheckPsptMode();
                selectIdCheck(idCheckTypeBean.getAppCheckPsptMode());
            }

            // Fallback when the mode request fails: province "210000" with system "MOBILE" goes
            // straight to the 10085 flow, and every other case shows the reader chooser.
            @Override
            public void onFailure(String msg) {
                /*省份编码210000单独处理*/
                switch (XdSession.getInstance().getUser().getProvinceCode()) {
                    case "210000": {
                        if (TextUtils.isEmpty(sysCode)) {
                            setBtnClickable(true);
                            showToast("请先选择套餐");
                            return;
                        }
                        switch (sysCode) {
                            case "MOBILE":
                                readIdCard();
                                break;
                            default:
                                setBtnClickable(true);
                                showIdDialog();
                                break;
                        }
                        break;
                    }
                    default: {
                        setBtnClickable(true);
                        showIdDialog();
                        break;
                    }
                }

            }
        });
    }

    /**
     * Requires bean.getAvatar() to hold image bytes that BitmapFactory can decode. The photo is
     * re-encoded as JPEG at quality 100 and Base64-encoded with NO_WRAP together with the raw
     * picwlt bytes. The JSON text goes with url to codestr, whose result becomes a map. null is
     * returned only when a put throws JSONException.
     */
    private HashMap<String, String> createParamster(IdCardBean bean, String url) {
        JSONObject object = new JSONObject();
        byte[] photo = bean.getAvatar();
        Bitmap mBitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] avatar = baos.toByteArray();
        try {
            object.put("cardNo", bean.getCardNo());
            object.put("name", bean.getName());
            object.put("birth", bean.getBirth());
            object.put("dn", bean.getDn());
            object.put("sex", bean.getSex());
            object.put("ethnicity", bean.getEthnicity());
            object.put("period", bean.getPeriod());
            object.put("SAMID", bean.getSAMID());
            object.put("authority", bean.getAuthority());
            object.put("address", bean.getAddress());
            object.put("pic", avatar != null ? Base64.encodeToString(avatar, Base64.NO_WRAP) : null);
            object.put("wlt", bean.getPicwlt() == null ? null : Base64.encodeToString(bean.getPicwlt(), Base64.NO_WRAP));
            return toHashMap(SocSingleton.getInstance().codestr(object.toString(), url));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies each key with its getString value; a key whose lookup throws stays in the map with a
     * null value, which the caller then treats like a missing key.
     */
    private static HashMap<String, String> toHashMap(JSONObject jsonObject) {
        HashMap<String, String> data = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            String value = null;
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.put(key, value);
        }
        return data;
    }

    /**
     * "PHONE" opens the reader chooser with the button re-enabled, and "SRB" starts the 10085 flow
     * with it still disabled. Any other mode matches neither case, so nothing further happens and
     * the button stays disabled.
     */
    private void selectIdCheck(String checkType) {
        switch (checkType) {
            case "PHONE"://本机
            {
                setBtnClickable(true);
                showIdDialog();
                break;
            }
            case "SRB"://10085
            {
                readIdCard();
                break;
            }
        }
    }

    /**
     * Item 0 starts the Bluetooth reader and item 1 the NFC reader, both under ID_APPLY, so their
     * result takes the first branch of onActivityResult.
     */
    private void showIdDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("请选择身份证读取方式")
                .setItems(new String[]{"蓝牙", "NFC"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent();
                        if (which == 0) {
                            intent.setClass(getContext(), BTReadActivity.class);
                        }
                        if (which == 1) {
                            intent.setClass(getContext(), NFCReadActivity.class);
                        }
                        getActivity().startActivityForResult(intent, Constants.REQUEST.ID_APPLY);
                    }
                }).show();
    }

    /**
     * Retry used by readIdCard when the response has no transaction ID: it asks for the URL with
     * the account only and stores the returned account in the session. It then requests the URL
     * with the session token and launches the 10085 app when the result flag is true. The
     * transaction ID is not logged here.
     */
    private void readIdCardNoProductInfo() {
        CommonBl.getMobileUrl(listener.getAccount(), new JnRequest.BaseCallBack<UrlBean>() {
            @Override
            public void onSuccess(final UrlBean urlBean) {
                if (urlBean.getErr() != 0) {
                    setBtnClickable(true);
                    showToast(urlBean.getDesc());
                    return;
                }
                XdSession.getInstance().setAccount(urlBean.getAccount());
                Logger.d(urlBean.getUrl());
                // The token is appended as a query parameter; the session account was updated just
                // before, from the same response.
                StringRequest request = new StringRequest(urlBean.getUrl() + "?token=" + XdSession.getInstance().getToken()
                        , new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Json10085 json10085 = JSON.parseObject(response, Json10085.class);
                        ifSrbOpen = urlBean.getIfSrbOpen();
                        if (json10085.isResult()) {
                            openRealPlug(json10085, urlBean.getDownUrl());
                            Logger.d(response);
                        } else {
                            Logger.d(response);
                            setBtnClickable(true);
                            showToast(json10085.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setBtnClickable(true);
                        showToast(error.getMessage());
                    }
                });
                JnReqQueue.getInstance().add(request);
            }

            @Override
            public void onFailure(String msg) {
                setBtnClickable(true);
                showToast(msg);
            }
        });
    }

    /**
     * Asks for the 10085 URL with the account, product, serial and SIM numbers. A non-zero err or
     * an empty URL re-enables the button and shows the description. The session account is stored
     * before the empty-URL check.
     */
    private void readIdCard() {
        setBtnClickable(false);
        CommonBl.getMobileUrl(listener.getAccount(), productCode,
                serialNumber, simCardNumber, new JnRequest.BaseCallBack<UrlBean>() {
                    @Override
                    public void onSuccess(final UrlBean urlBean) {
                        if (urlBean.getErr() != 0) {
                            setBtnClickable(true);
                            showToast(urlBean.getDesc());
                            return;
                        }
                        XdSession.getInstance().setAccount(urlBean.getAccount());
                        if (TextUtils.isEmpty(urlBean.getUrl())) {
                            setBtnClickable(true);
                            showToast(urlBean.getDesc());
                            return;
                        }
                        StringRequest request = new StringRequest(urlBean.getUrl() + "?token=" + XdSession.getInstance().getToken()
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Logger.d(response);
                                Json10085 json10085 = JSON.parseObject(response, Json10085.class);
                                // A response without data or transaction ID is retried once
                                // through readIdCardNoProductInfo, which sends no product details.
                                if (json10085.getData() == null || TextUtils.isEmpty(json10085.getData().getTransactionId())) {
                                    readIdCardNoProductInfo();
                                    return;
                                }
                                ifSrbOpen = urlBean.getIfSrbOpen();
                                // Both callbacks are empty, so the log's outcome never affects the
                                // launch below.
                                SRBBl.logMobileSrbTransactionId(listener.getAccount(), json10085.getData().getTransactionId(), serialNumber, new JnRequest.BaseCallBack<BaseBean>() {
                                    @Override
                                    public void onSuccess(BaseBean data) {

                                    }

                                    @Override
                                    public void onFailure(String msg) {

                                    }
                                });
                                if (json10085.isResult()) {
                                    openRealPlug(json10085, urlBean.getDownUrl());
                                    Logger.d(response);
                                } else {
                                    setBtnClickable(true);
                                    Logger.d(response);
                                    showToast(json10085.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setBtnClickable(true);
                                showToast(error.getMessage());
                            }
                        });
                        JnReqQueue.getInstance().add(request);
                    }

                    @Override
                    public void onFailure(String msg) {
                        setBtnClickable(true);
                        showToast(msg);
                    }
                });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the 10085 app is absent, and a dialog then
     * offers the bean's download URL. This variant launches from the fragment with 9001, passes an
     * empty billId and does not record transactionID.
     */
    public void openRealPlug(MobileData realName) {
        try {
            getActivity().getPackageManager().getPackageInfo("com.asiainfo.cm10085", 1);
            Intent i = new Intent();
            i.setComponent(new ComponentName("com.asiainfo.cm10085",
                    "com.asiainfo.cm10085.IdentityAuthenticationActivity"));
            i.putExtra("transactionID", realName.getTransactionId());
            i.putExtra("billId", "");
            i.putExtra("account", realName.getAccount());
            i.putExtra("channelCode", realName.getChannelCode());
            i.putExtra("provinceCode", realName.getProvCode());
            i.putExtra("signature", realName.getSignature());
            i.putExtra("mode", "3");
            startActivityForResult(i, 9001);
        } catch (PackageManager.NameNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("注意");
            builder.setMessage("本机未安装10085实名信息采集app，是否下载？");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                public void onClick(DialogInterface arg0, int arg1) {
                    showToast("开始下载");
                    Intent todownload = new Intent();
                    todownload.setAction("android.intent.action.VIEW");
                    todownload.setData(Uri.parse(realName.getDownUrl()));
                    startActivity(todownload);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    /**
     * Stores transactionID before launching so setupViewData can stamp it on the result. A missing
     * app leads to a dialog that opens url, the UrlBean's download address, in a VIEW intent.
     */
    public void openRealPlug(Json10085 json10085, String url) {
        try {
            getActivity().getPackageManager().getPackageInfo("com.asiainfo.cm10085", 1);
            Intent i = new Intent();
            i.setComponent(new ComponentName("com.asiainfo.cm10085",
                    "com.asiainfo.cm10085.IdentityAuthenticationActivity"));
            i.putExtra("transactionID", json10085.getData().getTransactionId());
            transactionID = json10085.getData().getTransactionId();
            i.putExtra("billId", json10085.getData().getBillId());
            i.putExtra("account", json10085.getData().getAccount());
            i.putExtra("channelCode", json10085.getData().getChannelCode());
            i.putExtra("provinceCode", json10085.getData().getProvCode());
            i.putExtra("signature", json10085.getData().getSignature());
            i.putExtra("mode", "3");
            // Example: newInstance(title, 5) launches with 5, so a forwarded result takes the
            // upload branch of onActivityResult; the default -1 launches with 9001 and takes the
            // verification branch.
            if (requestCode < 0) {
                getActivity().startActivityForResult(i, 9001);
            } else {
                getActivity().startActivityForResult(i, this.requestCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("注意").setMessage("本机未安装10085实名信息采集app，是否下载？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            showToast("开始下载");
                            Intent todownload = new Intent();
                            todownload.setAction("android.intent.action.VIEW");
                            todownload.setData(Uri.parse(url));
                            startActivity(todownload);
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }

    /**
     * Host contract: check() and the 10085 flows read the codes, numbers and account from it, and
     * both onIDCheckSucceeded overloads receive the final card data.
     */
    public interface OnIDCheckListener {
        /**
         * 是否可以进行实名认证
         *
         * @return
         */
        boolean ableToCheck();

        /**
         * 获取用户输入的或通过设备读取到的手机号
         *
         * @return
         */
        String getSerialNumber();

        /**
         * 身份验证，成功调起回调函数
         *
         * @param idCardBean 得到的返回数据
         */
        void onIDCheckSucceeded(Id10085Bean idCardBean);

        /**
         * 身份验证，成功调起回调函数
         *
         * @param bean 得到的返回数据
         */
        void onIDCheckSucceeded(IdCardBean bean);

        /**
         * Called by check() on each read, before ableToCheck() is asked.
         */
        void clear();

        /**
         * 获取系统编码，接口需要
         *
         * @return
         */
        String getSysCode();

        /**
         * 获取办理的套餐编码，接口需要
         *
         * @return
         */
        String getTradeType();

        /**
         * 获取办理的套餐编码，接口需要
         *
         * @return
         */
        String getProductCode();

        /**
         * 获取用户输入的或通过设备读取到的SIM卡号
         *
         * @return
         */
        String getSimCardNo();

        /**
         * 获取当前操作人
         *
         * @return
         */
        String getAccount();
    }

}
