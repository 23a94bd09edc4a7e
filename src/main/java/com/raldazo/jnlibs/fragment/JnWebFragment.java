/*
 * Hosts a progress WebView from the jn_web layout. onCreateView starts loading getUrl when it
 * returns a non-empty value. onViewCreated then applies settings(). Subclasses override getUrl to
 * choose the page and settings() to change the WebView setup.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.view.JnProgressWebView;

public class JnWebFragment extends JnFragment {

    protected JnProgressWebView webView;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jn_web, null);
        webView = rootView.findViewById(R.id.webView);

        // A null or empty URL skips loading. getUrl is called up to three times, so it should
        // return the same value each time.
        if (getUrl() != null && !"".equals(getUrl())) {
            webView.loadUrl(getUrl());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settings();
    }

    /**
     * Called after loadUrl has started. It enables JavaScript and zoom, and uses wide-viewport and
     * overview mode so the page fits the screen width.
     */
    protected void settings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public String getUrl() {
        return null;
    }

}
