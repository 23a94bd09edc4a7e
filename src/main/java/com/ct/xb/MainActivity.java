/*
 * Home screen for a logged-in user that shows the stored name and phone and opens a web page as
 * soon as it is created. Clicks are routed through one onClick by view id. The customer-status
 * request goes through ServiceApi, and its callbacks only post messages 1004 or 1005 to the
 * handler field. The dialog and toast work is therefore done in handleMessage, on the thread that
 * created the activity.
 */
package com.ct.xb;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.xb.base.activity.AppLoadingActivity;
import com.ct.xb.common.http.listener.HttpClientListener;
import com.ct.xb.common.http.response.CheckAppVersionResponse;
import com.ct.xb.common.http.response.Response;
import com.ct.xb.common.http.task.ServiceApi;
import com.ct.xb.common.mode.LoginUserInfo;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.goods.xiaobai.activity.NumberDetailActivity;
import com.ct.xb.personalcenter.LoginActivity;
import com.ct.xb.web.WebActivity;
import com.ct.xb.widget.DeviceSelectPopWindow;
import com.ct.xb.widget.MyDialog;
import com.google.gson.Gson;

import lib.common.HandlerUtil;
import lib.common.IntentUtils;

public class MainActivity extends AppLoadingActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Set to the current instance in doCreate, so other code can reach the live activity
     * statically.
     */
    public static MainActivity mainInstance;
    private TextView tvUserName, tvUserPhone, tvOut;
    private ImageView ivUserIcon, ivXiaoBai;
    private Button mVerifyBtn;

    private MyDialog mMyDialog;


    public MainActivity() {
        mContext = this;
    }


    @Override
    public void doCreate() {
        // The layout must be set before initResource looks up views, and initUiEvent must follow
        // initResource, or listeners would be attached to null fields.
        setContentView(R.layout.activity_main);
        mainInstance = this;
        initLoadingView();
        initResource();
        initUi();
        initUiEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initResource() {
        mVerifyBtn = (Button) findView(R.id.main_identitycard_verify_btn);
        ivUserIcon = (ImageView) findView(R.id.ivUserIcon);
        tvUserName = (TextView) findView(R.id.tvUserName);
        tvUserPhone = (TextView) findView(R.id.tvUserPhone);
        tvOut = (TextView) findView(R.id.tvOut);
        ivXiaoBai = (ImageView) findView(R.id.ivXiaoBai);
    }

    private void initUi() {
        showLoginLayout(false);
        initUserInfo();
    }

    private void initUserInfo() {
        // The web page is opened on every creation, before the user info is read, and the phone
        // parameter in the URL is left empty.
        goWebActivity("http://www.portal.example/wap/blankCard/smallWhiteV2_bluetoothActivation.html?clientType=2&version=101&phone=");
        // Name and phone shown come from locally saved login info, not from a server call.
        LoginUserInfo loginUserInfo = SharePreferrnceValueUtils.getLoginUserInfo();
        tvUserName.setText(loginUserInfo.getUserName());
        tvUserPhone.setText(loginUserInfo.getPhone());
    }

    private void initUiEvent() {
        mVerifyBtn.setOnClickListener(this);
        ivXiaoBai.setOnClickListener(this);
        tvOut.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on ivUserIcon match no branch and are ignored.
        int viewId = v.getId();
        if (viewId == R.id.ivXiaoBai) {
            onClickIvXiaoBai();
        } else if (viewId == R.id.tvOut) {
            onClickTvOut();
        } else if (viewId == R.id.tvNoticeMores) {
            // no action for this view
        } else if (viewId == R.id.main_identitycard_verify_btn) {
            // The device picker pops up anchored to the verify button.
            new DeviceSelectPopWindow(this).show(mVerifyBtn);
        }
    }

    private void onClickTvOut() {
        // Opens the login screen, then marks the saved login state as logged out; this activity
        // itself is not finished here.
        IntentUtils.goActivity(this, LoginActivity.class);
        SharePreferrnceValueUtils.saveLoginUserLogin(false);
    }

    private void onClickIvXiaoBai() {
        requestSerlectSalers();
    }

    //获取客户状态
    private void requestSerlectSalers() {
        // A stored status of "3" skips the network call and opens NumberDetailActivity directly;
        // any other status, including null, queries the server with the stored phone.
        if ("3".equals(SharePreferrnceValueUtils.getLoginUserInfo().getStatus())) {
            IntentUtils.goActivityForResult(this,NumberDetailActivity.class);
            return;
        }
        // The dialog stays up until the handler receives 1004 or 1005, both of which close it.
        showProgressDialog("正在获取用户状态");
        ServiceApi.requestSelectSalers(SharePreferrnceValueUtils.getLoginUserInfo().getPhone(), new HttpClientListener() {
            @Override
            public void onSuccess(Response response) {
                // 1004 carries only response.object, while 1005 carries the whole Response so
                // failSelectSalers can show its description.
                HandlerUtil.sendMessage(handler, 1004, response.object);
            }

            @Override
            public void onFail(Response response) {
                HandlerUtil.sendMessage(handler, 1005, response);
            }
        });
    }

    private void failSelectSalers(Response response) {
        closeProgressDialog();
        showToast(response.description);
    }

    /**
     * Any parse error yields null rather than an exception, so a caller must check for null.
     */
    private CheckAppVersionResponse getCheckAppVersionResponseByJsonStr(String jsonString) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, CheckAppVersionResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void goWebActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentUtils.goActivityForResult(this, WebActivity.class, bundle);
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity. 1004
     * only closes the dialog and ignores its payload, while 1005 also toasts the failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1005) {
                failSelectSalers((Response) msg.obj);
            } else if (msg.what == 1004) {
                closeProgressDialog();
            }
        }
    };
}
