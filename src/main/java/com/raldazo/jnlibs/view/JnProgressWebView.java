package com.raldazo.jnlibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top while a page loads.
 */
public class JnProgressWebView extends WebView {
	public ProgressBar progressbar;

	public JnProgressWebView(Context context) {
		this(context, null);
	}

	public JnProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
		addView(progressbar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
