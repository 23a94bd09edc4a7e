/*
 * Hosts one web page in an AgentWeb view inside the root layout, loading the address a subclass
 * returns from getUrl. onCreate binds the views and builds AgentWeb, and the page's title then
 * replaces the screen title through the chrome client. The toolbar back action and the key handler
 * both step back through web history first. They close the activity only when there is no earlier
 * page. mAgentWeb is created in onCreate, and the JS bridge, back handling and lifecycle
 * forwarding all rely on it.
 */
package com.soltalor.bld.activity.jd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;

public abstract class JDBaseWebViewActivity extends BaseActivity {


    private AgentWeb mAgentWeb;
    @BindView(R.id.webview_root_layout)
    LinearLayout webviewRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        ButterKnife.bind(this);
        showBack();
        // The screen's label until the page gives its own title (a page that doesn't load gives none).
        setTitle(getTitle().toString());

        // The (-1, -1) layout params are MATCH_PARENT in both directions. The chain ends with
        // go(getUrl()), so getUrl runs during onCreate and must not depend on state a subclass
        // sets later. mWebChromeClient is a field initialiser, so it is already set when
        // getWebChromeClient is called here.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(webviewRootLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件 ,如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(getWebChromeClient())
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());

    }


    private WebViewClient mWebViewClient = new WebViewClient() {
        /**
         *  在java层拦截url才用得到这个方法
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Every title the loaded page reports overwrites the activity title, including titles
            // from pages reached by links.
            setTitle(title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    private WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    private WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    /**
     * 添加js交互
     */
    public void addAndroidInterface(Object javaObject) {
        // Page scripts reach javaObject under the name "android", so each call to this method
        // replaces whatever object was registered under that name.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android",javaObject);
    }

    @Override
    public void activityBack(View v) {
        // back() returns true when it moved back in web history; false means there is no earlier
        // page, so the activity closes.
        if(!mAgentWeb.back()){
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the key from reaching the default handling, which would close the
        // activity on back.
        if(mAgentWeb.handleKeyEvent(keyCode,event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down after the activity's own destroy, while pause and resume are
        // forwarded before the super call.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    /**
     * Called once, from onCreate, to get the address to load.
     */
    public abstract String getUrl();
}
