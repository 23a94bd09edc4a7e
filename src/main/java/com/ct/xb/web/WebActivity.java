package com.ct.xb.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ct.xb.R;
import com.ct.xb.base.activity.AppActivity;
import com.ct.xb.common.util.ToastUtils;
import com.ct.xb.constants.Global;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.ct.xb.widget.DeviceSelectPopWindow;

/**
 * The SDK's web pages (the "url" extra), with WebInterface as the page's "CtclientJS" bridge.
 * The page's requests come back here as WebCallBack calls.
 */
public class WebActivity extends AppActivity implements WebCallBack {
    static final String SEPARATOR = "天翼小白分割";
    private WebView mWebView;
    private WebInterface mWebInterface;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void doCreate() {
        setContentView(R.layout.activity_web);
        mWebView = findView(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient());
        mWebInterface = new WebInterface(this, this);
        mWebView.addJavascriptInterface(mWebInterface, "CtclientJS");
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The title, and after the separator whether the back icon shows ("1"). */
    @Override
    public void onTitleCallBack(String title) {
        String[] parts = title.split(SEPARATOR, 2);
        if (mMyTitleBarView != null) {
            mMyTitleBarView.setTvContentValue(parts[0], parts.length > 1 ? parts[1] : "1");
        }
    }

    @Override
    public void onConfirm() {
        finish();
    }

    /** An order's verification: the order id and the data for the confirm page. */
    @Override
    public void toBlueToothPage(String orderIdAndUrlData) {
        String[] parts = orderIdAndUrlData.split(SEPARATOR, 2);
        Global.orderid = parts[0];
        openReader(new Intent().putExtra("orderId", parts[0]).putExtra("urldata", parts.length > 1 ? parts[1] : ""));
    }

    /** An appointment's verification: the SIM's ICCID and the data for the confirm page. */
    @Override
    public void toBlueToothPage2(String iccidAndUrlData) {
        String[] parts = iccidAndUrlData.split(SEPARATOR, 2);
        openReader(new Intent().putExtra("iccid", parts[0]).putExtra("urldata", parts.length > 1 ? parts[1] : ""));
    }

    private void openReader(Intent intent) {
        if (!DeviceSelectPopWindow.openReader(this, intent)) {
            ToastUtils.showToast(this, "请先选择读卡设备");
        }
    }

    @Override
    public void getPic1(String url) {
        mWebInterface.getPic("camera");
    }

    @Override
    public void getPic2(String url) {
        mWebInterface.getPic("camera");
    }

    @Override
    public void getPic3(String param) {
        mWebInterface.getPic("camera");
    }

    /** The host app scans the ICCID. */
    @Override
    public void scannerIccid(String code) {
        XBsdkUtil.getInstance(null).ScanCode(code);
    }

    @Override
    public void doKeyBack(int keyCode, android.view.KeyEvent event) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
