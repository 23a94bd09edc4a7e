package com.melvera.sdkx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvera.sdkx.base.App;
import com.melvera.sdkx.base.BaseActivity;
import com.melvera.sdkx.http.NetUtil;

/** The real-name page that follows a confirmed card, with the SDK's JS bridge (Sdk). */
public class HtmlActivity extends BaseActivity {
    private Sdk mSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        mSdk = new Sdk(this, webView);
        webView.loadUrl(NetUtil.INSTANCE.getWEB_URL() + App.getTransId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
