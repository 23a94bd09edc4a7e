/*
 * Shows a web page whose address is looked up by a code. The caller passes a title and a code.
 * onCreate reads them, asks BusinessBl.getUrl for the address and loads it into the web view. On
 * failure it shows the message as a toast instead. A loading indicator is shown before the request
 * and hidden in both callbacks. The toolbar's back icon closes the screen.
 */
package com.soltalor.bld.activity.z;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.UrlBean;
import com.soltalor.bld.bl.BusinessBl;
import com.soltalor.jdtx.R;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.view.JnProgressWebView;

public class HtmlActivity extends BaseActivity
{
	/**
	 * Intent extra keys written by goThis and read back in onCreate.
	 */
	private static final String TITLE_K = "key_title";
	private static final String HTML_K = "key_code";
	private String title;
	private String code;

	@BindView(R.id.tool_bar)
	Toolbar                toolBar;
	/**
	 * This id and the layout come from com.soltalor.bld.R, while tool_bar comes from the
	 * imported com.soltalor.jdtx.R. Both must resolve to ids in activity_web_view.
	 */
	@BindView(com.soltalor.bld.R.id.web_view)
	JnProgressWebView webView;

	/**
	 * Started with startActivity, so no result comes back. code is passed unchanged to
	 * BusinessBl.getUrl.
	 */
	public static void goThis(Context context, String title, String code)
	{
		Intent intent = new Intent(context, HtmlActivity.class);
		intent.putExtra(TITLE_K, title);
		intent.putExtra(HTML_K, code);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(com.soltalor.bld.R.layout.activity_web_view);
		ButterKnife.bind(this);
		title = getIntent().getStringExtra(TITLE_K);
		code = getIntent().getStringExtra(HTML_K);
		refresh(code);

		initToolBar();
		settings();
	}

	private void refresh(String url_code)
	{
		// Both callbacks call hideLoading, so the indicator ends whether the lookup succeeds or
		// fails.
		showLoading();
		BusinessBl.getUrl(url_code, new JnRequest.BaseCallBack<UrlBean>()
		{
			@Override
			public void onSuccess(UrlBean data)
			{
				hideLoading();
				// The page is loaded only after the lookup succeeds; on failure the web view stays
				// empty.
				webView.loadUrl(data.getUrl());
			}

			@Override
			public void onFailure(String msg)
			{
				hideLoading();
				showToast(msg);
			}
		});
	}

	//初始化toolBar
	private void initToolBar()
	{
		toolBar.setTitle(title);
		toolBar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolBar);
		toolBar.setNavigationIcon(com.soltalor.bld.R.mipmap.back);
		toolBar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	protected void settings()
	{
		// JavaScript, zoom controls, a wide viewport and overview mode together let pages run
		// scripts, scale to the screen width and be pinch-zoomed.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Scrollbars overlay the content at the edge rather than taking layout space.
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}
}
