/*
 * Hosts a ChargeOffFragment for the payment type and name passed in the launching intent, and
 * starts WeChat payments when the fragment calls back through WeixinPay. pay creates and registers
 * the SDK handle and sends a PayReq filled from the bean. onNewIntent hands later intents to that
 * handle only once pay has created it. onActivityResult passes two request codes on to the
 * fragment, and the SDK callbacks onReq and onResp show the request or response type as a toast.
 */
package com.soltalor.bld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soltalor.bld.bean.z.WeixinBean;
import com.soltalor.bld.fragment.wallet.offline.ChargeOffFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class ChargeOffActivity extends JnPushedActivity implements IWXAPIEventHandler, ChargeOffFragment.WeixinPay {
    /**
     * 缴费类型
     */
    public static final String KEY_PAY_TYPE = "pay_type";
    /**
     * 缴费协议
     */
    public static final String KEY_PAY_NAME = "pay_name";
    /**
     * Null until the first pay call, so onNewIntent must check it before handling an intent.
     */
    private IWXAPI msgApi;

    private ChargeOffFragment chargeOffFragment;

    /**
     * Both extras set here are read back in onCreate, one for the title and both for the fragment.
     */
    public static void goThis(Activity context, String payType, String payName) {
        Intent intent = new Intent(context, ChargeOffActivity.class);

        intent.putExtra(KEY_PAY_TYPE, payType);
        intent.putExtra(KEY_PAY_NAME, payName);

        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including the one in pay, see
        // this intent instead of the launch one.
        setIntent(intent);
        if (msgApi != null) {
            msgApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra(KEY_PAY_NAME));

        chargeOffFragment = ChargeOffFragment.newInstance(getIntent().getStringExtra(KEY_PAY_TYPE),
                getIntent().getStringExtra(KEY_PAY_NAME));

        setContentFragment(chargeOffFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results meant for the fragment are passed on
        if (requestCode == 744
                || requestCode == 754) {
            // The fragment was assigned in onCreate, which runs before any result can arrive.
            chargeOffFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        showToast("" + req.getType());
        switch (req.getType()) {
            // A launch from WeChat closes this screen; other request types leave it open.
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                finish();
                break;
            default:
                break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        showToast("" + resp.getType());
    }

    @Override
    public void pay(WeixinBean bean) {
        // Each pay call builds and registers a new handle, replacing any earlier one.
        msgApi = WXAPIFactory.createWXAPI(ChargeOffActivity.this, "YOUR_WEIXIN_APP_ID");
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        msgApi.handleIntent(getIntent(), this);

        PayReq request = new PayReq();

        request.appId = "YOUR_WEIXIN_APP_ID";
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        // The numeric timestamp is turned into text because the request field takes a String.
        request.timeStamp = String.valueOf(bean.getTimestamp());
        request.sign = bean.getSign();

        msgApi.sendReq(request);
    }
}
