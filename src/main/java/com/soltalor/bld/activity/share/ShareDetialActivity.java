/*
 * Shows a share item's description page in a WebView, and sends the item's link to the WeChat
 * timeline when the share button is pressed. The activity is started either with a
 * ShareBean.ListBean, or with a page url and a link template. onCreate uses the bean when one is
 * present, and finishes at once if either the page url or the link is empty. A share click fills
 * in the link template, attaches a 150x150 thumbnail and sends the request through the API created
 * in onCreate.
 */
package com.soltalor.bld.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.Util;
import com.soltalor.bld.XdData;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.share.ShareBean;
import com.soltalor.bld.util.ShareHelper;

public class ShareDetialActivity extends BaseActivity {
	private static final String P_URL = "url";
	private static final String P_SEND = "send";
	private static final String P_LISTBEAN = "list_bean";
	@BindView( com.soltalor.jdtx.R.id.tool_bar )
	Toolbar toolBar;
	@BindView( R.id.detial )
	WebView webView;
	@BindView( R.id.share )
	Button share;
	private String url;
	private String send;
	private IWXAPI api;
	private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
	/**
	 * Set only when the activity is started with a bean. Otherwise it is null, which is what
	 * XdData receives and which makes the transaction id just the millisecond count.
	 */
	private String shareCode;
	private ShareBean.ListBean listBean;

	/**
	 * The code argument is stored as the link template, not as the share code.
	 */
	public static void goThis(final Context context,final String url, String code) {
		Intent intent = new Intent( context, ShareDetialActivity.class );
		intent.putExtra( P_URL, url );
		intent.putExtra( P_SEND, code );
		context.startActivity( intent );
	}

	public static void goThis(final Context context, ShareBean.ListBean listBean ) {
		Intent intent = new Intent( context, ShareDetialActivity.class );
		intent.putExtra( P_LISTBEAN, listBean );
		context.startActivity( intent );
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_detial );
		ButterKnife.bind( this );
		// Without the bean the url and send extras are used instead.
		listBean = (ShareBean.ListBean) getIntent().getSerializableExtra( P_LISTBEAN );
		if (listBean == null){
			url = getIntent().getStringExtra( P_URL );
			send = getIntent().getStringExtra( P_SEND );
		} else {
			// The page shown is the image service URL, with SHARE_DESC used as the image id.
			url = "http://files.host.example/image/getImage?imageId="+listBean.getSHARE_DESC();
			send = listBean.getSHARE_URL();
			shareCode = listBean.getSHARE_CODE();
		}
		if (TextUtils.isEmpty( url ) || TextUtils.isEmpty( send )){
			// Finishing here, before initToolbar, leaves api unset and the WebView unloaded; the
			// return stops the rest of onCreate.
			finish();
			return;
		}
		initToolbar( toolBar);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID );
		settings();
		webView.loadUrl( url );
	}

	@OnClick( R.id.share )
	public void onViewClicked() {
		XdData.getInstance().putSharedCode( shareCode );
		WXWebpageObject webpage = new WXWebpageObject();
		// Every {source} becomes "bld" and every {share} becomes the session user's code, the same
		// as in the list screen's long-press share.
		webpage.webpageUrl = send.replace( "{source}", "bld" ).replace( "{share}", XdSession.getInstance().getUser().getUserCode() );
		WXMediaMessage msg = new WXMediaMessage( webpage );
		msg.title = ShareHelper.getTitle();
		Bitmap thumb = BitmapFactory.decodeResource( getResources(), R.drawable.share);
		Bitmap bmp = Bitmap.createScaledBitmap( thumb, 150, 150, true);
		thumb.recycle();
		msg.thumbData = Util.bmpToByteArray( bmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction( shareCode );
		req.message = msg;
		req.scene = mTargetScene;
		api.sendReq( req );
	}
	protected void settings() {
		// JavaScript and zoom are turned on, and the wide viewport with overview mode scales a
		// page wider than the screen to fit its width.
		webView.getSettings().setJavaScriptEnabled( true );
		webView.getSettings().setBuiltInZoomControls( true );
		webView.getSettings().setSupportZoom( true );

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		/**
		 * 用于设置webview的滚动条风格
		 */
		webView.setScrollBarStyle( WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}
	private String buildTransaction(final String type) {
		// With share code C7 at millisecond 12345 the transaction is "C7,12345"; with no share
		// code it is just "12345".
		return type == null ? String.valueOf( System.currentTimeMillis() ) : type + "," +System.currentTimeMillis();
	}
}
