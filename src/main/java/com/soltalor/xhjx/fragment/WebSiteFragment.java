/*
 * Shows one web page whose address arrives in the arguments under "url". A null or empty address
 * shows a toast and finishes at creation. Otherwise the view loads the page with a timestamp
 * parameter, keeps link navigation inside the WebView, and copies each page title into the
 * fragment title.
 */
package com.soltalor.xhjx.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldazo.jnlibs.fragment.JnWebFragment;
import com.raldazo.jnlibs.utils.JnDateUtils;

public class WebSiteFragment extends JnWebFragment {
    protected String url;

    public static WebSiteFragment newInstance(String url) {
        WebSiteFragment fragment = new WebSiteFragment();
        Bundle args=new Bundle();
        args.putString("url",url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, as newInstance ensures; null and "" are both treated as
        // invalid.
        url=getArguments().getString("url");
        if(url==null||"".equals(url)){
            showToast("地址无效");
            finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // timestamp parameter to bypass caching
        String extra=(url!=null&&url.contains("?")?"&":"?")+"t="+JnDateUtils.getTs();
        webView.loadUrl(url+extra);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every clicked link.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
    }
}
