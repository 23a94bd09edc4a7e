/*
 * Hosts one WebView page whose URL arrives in the KEY_URL extra that goThisPage sets. onCreate
 * sets up the page settings and installs a WebChromeClient, which hands file-chooser requests to
 * the shared WebCameraHelper, asks the user before granting device access and drives the progress
 * bar. It also installs a WebViewClient, which cancels loads on certificate errors and reports
 * each navigated URL to WebCameraHelper. After each page finishes, injected script passes the body
 * HTML to the webAppInterface bridge.
 */
package com.soltalor.jdtx;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldazo.jnlibs.view.JnProgressWebView;
import com.soltalor.bld.webview.WebCameraHelper;

public class GDMobileWebViewActivity extends AppCompatActivity {

    public final static String KEY_URL = "KEY_URL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_mobile);
        final JnProgressWebView webView = findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
        //设置是否支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //File域访问
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        // This sets a plain WebViewClient, but the client installed further down replaces it, so
        // only that later one handles page events.
        setUpWebViewDefaults(webView);

        webView.setWebChromeClient(new WebChromeClient() {

            // Neither openFileChooser overload has @Override because neither is in the public
            // WebChromeClient API. Both store a single-Uri callback as mUploadMessage, while
            // onShowFileChooser stores the Uri[] variant as mUploadCallbackAboveL.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
                WebCameraHelper.getInstance().showOptions(GDMobileWebViewActivity.this);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
                WebCameraHelper.getInstance().showOptions(GDMobileWebViewActivity.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                WebCameraHelper.getInstance().mUploadCallbackAboveL = filePathCallback;
                WebCameraHelper.getInstance().showOptions(GDMobileWebViewActivity.this);
                // Returning true means the app takes charge of invoking filePathCallback instead
                // of the WebView handling the chooser itself.
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The dialog is built on the UI thread whatever thread delivered the request.
                // Because it cannot be cancelled, each request ends in exactly one grant or deny.
                runOnUiThread(new Runnable() {
                    @TargetApi(21)
                    @Override
                    public void run() {
                        new AlertDialog.Builder(GDMobileWebViewActivity.this)
                                .setMessage(request.getOrigin() + " 请求访问设备资源（摄像头/麦克风），是否允许？")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Grants every resource the page asked for, not a subset.
                                        request.grant(request.getResources());
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        request.deny();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                });
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any other value, for example 40 while the bar is
                // hidden, makes it visible again and then sets it to 40, so a new navigation shows
                // the bar again.
                if (newProgress == 100) {
                    webView.progressbar.setVisibility(View.GONE);
                } else {
                    if (webView.progressbar.getVisibility() == View.GONE)
                        webView.progressbar.setVisibility(View.VISIBLE);
                    webView.progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view != null) {
                    //将页面body内容回传给本地的getInnerHTML方法
                    view.loadUrl("javascript:window.webAppInterface.getInnerHTML(document.getElementsByTagName('body')[0].innerHTML);");
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error, with no prompt to the user.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WebCameraHelper.getInstance().handleUrl(request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebCameraHelper.getInstance().handleUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        //设置和JavaScript交换数据
        //本地类来实现web页面中的某些功能
        webView.addJavascriptInterface(new WebAppInterface(), "webAppInterface");
        // The bridge was registered just before this call, so window.webAppInterface exists when
        // onPageFinished runs its script.
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    class WebAppInterface {

        @JavascriptInterface
        public void getInnerHTML(String html) {
        }

    }

    /**
     * 设置WebView属性
     *
     * @param webView
     */
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        //支持viewport
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //是否支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        // 不显示webview缩放按钮
        if (Build.VERSION.SDK_INT > 11) {
            // setDisplayZoomControls exists only from API 11 onward. Pinch zoom stays enabled
            // while the on-screen buttons are hidden.
            settings.setDisplayZoomControls(false);
        }

        //chrome://inspect
        if (Build.VERSION.SDK_INT >= 19) {
            // This enables remote debugging for every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient());

        CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies can only be set per WebView from API 21 onward.
            instance.setAcceptThirdPartyCookies(webView, true);
        }
    }

    /**
     * The url given here is the one onCreate reads back from KEY_URL and loads.
     */
    public static void goThisPage(Context context, String url) {
        Intent intent = new Intent(context, GDMobileWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }
}
