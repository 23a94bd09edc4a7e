package com.ct.xb.personalcenter;

import com.ct.xb.MainActivity;
import com.ct.xb.R;
import com.ct.xb.base.activity.AppLoadingActivity;
import com.ct.xb.common.http.listener.HttpClientListener;
import com.ct.xb.common.http.response.Response;
import com.ct.xb.common.http.task.ServiceApi;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.common.other.UtilEncryption;
import com.ct.xb.sdkutil.XBsdkUtil;

import lib.common.IntentUtils;

/**
 * Logs in with the account the host handed to XBsdkUtil.inToSdk, keeps the user, and opens the
 * main screen. A refused login leaves its reason on the screen.
 */
public class LoginActivity extends AppLoadingActivity {

    @Override
    public void doCreate() {
        setContentView(R.layout.activity_loading);
        initLoadingView();
        showLoginLayout("正在登录...", false);
        ServiceApi.requestLogin(XBsdkUtil.account, XBsdkUtil.password, new HttpClientListener() {
            @Override
            public void onSuccess(final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccess(response);
                    }
                });
            }

            @Override
            public void onFail(final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoginLayout(response.description, true);
                    }
                });
            }
        });
    }

    private void loginSuccess(Response response) {
        SharePreferrnceValueUtils.saveLoginUserInfo(response.object);
        try {
            SharePreferrnceValueUtils.saveLoginUserName(UtilEncryption.encode(XBsdkUtil.account, "YOUR_LOGIN_NAME_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharePreferrnceValueUtils.saveLoginUserLogin(true);
        IntentUtils.goActivity(this, MainActivity.class);
        finish();
    }
}
