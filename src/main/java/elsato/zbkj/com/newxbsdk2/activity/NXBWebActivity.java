package elsato.zbkj.com.newxbsdk2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NRSAppManager;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;

public class NXBWebActivity extends XBSDKBaseActivity {
    private WebView nxb_webview;
    private ProgressBar webview_process;
    private WebSettings settings;

    /**
     * Called from page script; this one-argument form always shows the title.
     */
    @JavascriptInterface
    public void setTitleName(String name) {
        setTitle(name, View.VISIBLE, 0);
    }

    @JavascriptInterface
    public void returnError(String desc, String code, String md5, String reason) {
        //返回错误信息
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nxbweb);
        // The title starts hidden until the page sets it through the script bridge.
        setTitle("充值优惠", View.GONE, 0);
        String url = getIntent().getStringExtra("url");
        webview_process = (ProgressBar) findViewById(R.id.webview_process);
        nxb_webview = (WebView) findViewById(R.id.nxb_webview);
        settings = nxb_webview.getSettings();
        //设置js脚本
        settings.setJavaScriptEnabled(true);
        //设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        //其他细节操作
        //关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        // Every load goes to the network, with no cached copies used.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDisplayZoomControls(false);
        nxb_webview.setScrollbarFadingEnabled(false);
        nxb_webview.setHorizontalFadingEdgeEnabled(false);
        nxb_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        nxb_webview.setWebViewClient(new MyWebClient());
        nxb_webview.setWebChromeClient(new MyWebChromeClient());
        // Every @JavascriptInterface method on this activity becomes callable from the page under
        // this name.
        nxb_webview.addJavascriptInterface(this, "CtclientJS");
        settings.setAllowFileAccess(true);
        // File access stays on, but file URLs may not read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Overrides the earlier setting, so local files load with scripts off and cannot use the
        // bridge.
        if (url.startsWith("file://")) {
            settings.setJavaScriptEnabled(false);
        } else {
            settings.setJavaScriptEnabled(true);
        }
        nxb_webview.loadUrl(url);
    }

    /**
     * 用于关闭界面
     */
    @JavascriptInterface
    public void closeApp() {
        // Reports the exit with code "2" and a description before closing every activity through
        // NRSAppManager.
        NXBSDKUtil.getInstance(null).userExitSuccess("2", "京东web结果页关闭",NXBSDKUtil.CardPhone);
        NRSAppManager.appExit(NXBWebActivity.this);
    }

    /**
     * The title is shown only when type is exactly "true"; any other value, including null, hides
     * it.
     */
    @JavascriptInterface
    public void setTitleName(String name, String type) {
        //显示或者隐藏的title
        int isShow = TextUtils.equals(type, "true") ? View.VISIBLE : View.GONE;
        setTitle(name, isShow, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; otherwise the activity
        // handles it normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && nxb_webview.canGoBack()) {
            nxb_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            NXBLog.i(view.getTitle()+"----pagefinish");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书错误时停止加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Uri uri = Uri.parse(url);
            // These payment-app schemes are opened by the system with ACTION_VIEW. Any exception,
            // such as no app handling the scheme, is printed, and true is still returned so the
            // WebView does not try to load the link.
            if (url.startsWith("weixin://")
                    || url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    ((Activity) view.getContext()).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Every other URL gets the default WebView handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        //展示进度1-100%
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar hides at 100; for example, at 40 it stays visible and shows 40.
            if (newProgress == 100) {
                webview_process.setVisibility(View.GONE);
            } else {
                webview_process.setVisibility(View.VISIBLE);
                webview_process.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }


}
