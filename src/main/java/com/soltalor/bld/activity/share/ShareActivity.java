/*
 * Lists the current user's share items in a swipe-to-refresh list, and a long press posts an
 * item's link to the WeChat timeline. onCreate binds the views, creates the WeChat API and the
 * adapter, and then starts refresh. refresh cancels pending per-row trade-count requests and
 * fetches the list for source "bld" and the session user's code. Each ShareViewHolder may start
 * its own trade-count request and add it to the activity-wide callList, and onDestroy cancels the
 * list request and everything in callList. The adapter adds one static MoreViewHolder card after
 * the data rows, and tapping a row opens ShareDetialActivity with that row's bean.
 */
package com.soltalor.bld.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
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
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.TradeCountBean;
import com.soltalor.bld.bean.share.ShareBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.ShareService;
import com.soltalor.bld.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ShareActivity extends BaseActivity {

	@BindView( com.soltalor.jdtx.R.id.tool_bar )
	Toolbar toolBar;
	@BindView( R.id.rv_share_list )
	RecyclerView rvShareList;
	private ShareAdapter adapter;
	private IWXAPI api;
	/**
	 * Scene sent with every share request; nothing here assigns it again, so every long-press
	 * share goes to the timeline.
	 */
	private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;

	@BindView( R.id.swipe_refresh )
	SwipeRefreshLayout refresh;
	/**
	 * Latest list request, kept so that onDestroy can cancel it.
	 */
	private Call<ShareBean> getSourceShareList;
	/**
	 * Trade-count requests started by rows; the first row that needs a fetch creates the list, so
	 * it stays null until then.
	 */
	private List<Call> callList;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share );
		ButterKnife.bind( this );
		// Created once here and reused by every long-press share below.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID );
		initToolbar( toolBar );

		adapter = new ShareAdapter();
		adapter.setListener( new BaseRVAdapter.OnRecyclerViewClickListener<ShareBean.ListBean>() {
			@Override
			public void onRecyclerViewCLick(ShareBean.ListBean bean, int position) {
				ShareDetialActivity.goThis( ShareActivity.this, bean );

			}
		} );
		adapter.setLongListener( new BaseRVAdapter.OnLongRecyclerViewClickListener<ShareBean.ListBean>() {
			@Override
			public void onRecyclerViewLongClick(ShareBean.ListBean bean, int position) {
				// The item's share code is stored in the XdData singleton before the request is
				// sent.
				XdData.getInstance().putSharedCode( bean.getSHARE_CODE() );
				WXWebpageObject webpage = new WXWebpageObject();
				// The URL is a template, and String.replace changes every occurrence: with user
				// code U1, ".../s?from={source}&by={share}" becomes ".../s?from=bld&by=U1".
				webpage.webpageUrl = bean.getSHARE_URL().replace( "{source}", "bld" ).replace( "{share}", XdSession.getInstance().getUser().getUserCode() );
				WXMediaMessage msg = new WXMediaMessage( webpage );
				msg.title = ShareHelper.getTitle();
				// The drawable is scaled to a 150x150 thumbnail and the full-size bitmap is
				// recycled right away, because only the scaled copy is used after this.
				Bitmap thumb = BitmapFactory.decodeResource( getResources(), R.drawable.share);
				Bitmap bmp = Bitmap.createScaledBitmap( thumb, 150, 150, true);
				thumb.recycle();
				msg.thumbData = Util.bmpToByteArray( bmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is "webpage" followed by the current millisecond count, e.g.
				// "webpage12345", so two shares get the same id only if they are sent within the
				// same millisecond.
				req.transaction = buildTransaction( "webpage" );
				req.message = msg;
				req.scene = mTargetScene;
				api.sendReq( req );
			}
		} );
		rvShareList.setLayoutManager( new LinearLayoutManager(this ) );
		rvShareList.setAdapter( adapter );
		// A load started from code does not show the spinner by itself, so it is switched on here;
		// both callbacks in refresh switch it off.
		refresh.setRefreshing( true );
		refresh();
		refresh.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		} );
	}

	private String buildTransaction(String type) {
		return type == null ? String.valueOf( System.currentTimeMillis() ) : type + System.currentTimeMillis();
	}

	private void refresh() {
		// Trade-count requests belong to the rows of the old list, so they are cancelled and
		// forgotten before the list is fetched again. callList is still null if no row has started
		// one.
		if (callList != null ){
			for (Call call : callList){
				call.cancel();
			}
			callList.clear();
		}
		// getUserCode is called on XdSession's current user, so a user must be in the session
		// before this runs.
		getSourceShareList = Network.create(ShareService.class )
				.getSourceShareList("bld", XdSession.getInstance().getUser().getUserCode() );
		getSourceShareList.enqueue(new Network.MyCallback<ShareBean>() {
			@Override
			public void onSuccess(ShareBean shareBean) {
				refresh.setRefreshing( false );
				// The returned list goes to the adapter, and getItemCount then adds the
				// placeholder card after it.
				adapter.refresh( shareBean.getList() );
			}

			@Override
			public void onFailed(String message) {
				refresh.setRefreshing( false );
				// On failure the adapter is left alone, so the old rows stay and only a toast is
				// shown.
				showToast( message);
			}
		});

	}

	@Override
    protected void onDestroy() {
        // The list request and every call in callList are cancelled here.
        if (getSourceShareList != null ){
            getSourceShareList.cancel();
        }
        if (callList != null ){
            for (Call call : callList){
                call.cancel();
            }
            callList.clear();
        }
        super.onDestroy();
    }

    /**
     * Adapter with one extra card after the data rows. View type 0 is a data row, built as a
     * ShareViewHolder with the click and long-press listeners. Type 1 is the last position, built
     * as a MoreViewHolder.
     */
    private class ShareAdapter extends BaseRVAdapter<ShareBean.ListBean>{

		/**
		 * Handed to each ShareViewHolder when it is created, so it has to be set before any rows
		 * exist; holders already created keep the value they were given.
		 */
		private OnLongRecyclerViewClickListener longListener;

		public void setLongListener(OnLongRecyclerViewClickListener<ShareBean.ListBean> longListener) {
			this.longListener = longListener;
		}

		@Override
		public BaseViewHolder<ShareBean.ListBean> onCreateViewHolder(final ViewGroup parent, final int viewType) {
			if (viewType != 0 ) {
				return new MoreViewHolder(parent );
			}
			return new ShareViewHolder(parent, getListener(), longListener );
		}

		// one extra trailing placeholder item
		@Override
		public int getItemCount() {
			return super.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(final int position) {
			// The last position is always the placeholder. With 3 beans getItemCount is 4, so
			// positions 0 to 2 are type 0 and position 3 is type 1. With 0 beans the placeholder
			// alone appears at position 0.
			if (position == getItemCount() - 1 ){
				return 1;
			}
			return 0;
		}


        @Override
        public void onBindViewHolder(final BaseViewHolder<ShareBean.ListBean> holder, final int position) {
			// Only data rows go through the base binding; the placeholder keeps the content its
			// constructor set.
			if (getItemViewType( position ) == 0){
				super.onBindViewHolder( holder, position );
			}
        }
    }
	/**
	 * Row for one share item: the banner is sized once in the constructor, and the text, counts
	 * and click handlers are set in bindData each time the row is bound.
	 */
	public class ShareViewHolder extends BaseViewHolder<ShareBean.ListBean> {
		@BindView( R.id.cv_content )
		CardView cvContent;
		@BindView( R.id.banner )
		ImageView banner;
		@BindView( R.id.tv_shared_count )
		TextView tvSharedCount;
		@BindView( R.id.tv_read_count )
		TextView tvReadCount;
		@BindView( R.id.trade_count )
		TextView tradeCount;
		@BindView( R.id.trade_finish_count )
		TextView tradeFinishCount;
		@BindView( R.id.longClick )
		TextView longClick;
		private BaseRVAdapter.OnLongRecyclerViewClickListener longListener;
		/**
		 * Most recent trade-count request from this holder; earlier ones can still be reached
		 * through callList.
		 */
		private Call<TradeCountBean> tradeCountCall;

		public ShareViewHolder(final ViewGroup parent, BaseRVAdapter.OnRecyclerViewClickListener<ShareBean.ListBean> listener, BaseRVAdapter.OnLongRecyclerViewClickListener longListener) {
			super( parent, R.layout.item_share, listener );
			this.longListener = longListener;
			// The banner fills the screen width at a 2:1 ratio; a 1080-pixel-wide display gives a
			// 1080x540 banner. The context must be an Activity for the cast below to work.
			Point point = new Point();
			((Activity)getContext()).getWindowManager().getDefaultDisplay().getSize( point );
			ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
			layoutParams.width = point.x;
			layoutParams.height = point.x / 2;
			banner.setLayoutParams( layoutParams );

		}

		@Override
		public void bindData(final ShareBean.ListBean listBean, final boolean firstPinned, final int position) {
			// The banner image is fetched from the image service, using SHARE_IMAGE as the image
			// id.
			Picasso.with( getContext() ).load("http://files.host.example/image/getImage?imageId="+listBean.getSHARE_IMAGE() ).into( banner );
			tvSharedCount.setText( "分享数：" + listBean.getSHARE_COUNT() );
			tvReadCount.setText( "阅读数：" + listBean.getREAD_COUNT() );
			// An empty or null finish count hides its label, so a recycled row never keeps a
			// previous item's value.
			if (TextUtils.isEmpty( listBean.getStoreOpenCount() )){
				tradeFinishCount.setVisibility( View.GONE );
			}else {
				tradeFinishCount.setVisibility( View.VISIBLE );
				tradeFinishCount.setText( "竣工数：" + listBean.getStoreOpenCount() );
			}
			// The trade-count label is hidden on every bind, even after its value has been fetched
			// below.
			tradeCount.setVisibility( View.GONE );
			switch (listBean.getSHARE_TYPE()) {
				case "PRODUCT_UP":
					// PRODUCT_UP rows fetch their counts only while the bean's trade count is
					// empty. Once a fetch stores a non-empty value, later binds skip this. A
					// failed fetch leaves the value empty, so the next bind asks again.
					if (TextUtils.isEmpty( listBean.getStoreTradeCount() )){
						if (callList == null ){
							callList = new ArrayList<>();
						}
						tradeCountCall = Network.create(ShareService.class ).getSourceShareTradeCount( listBean.getSHARE_TYPE(), "bld", XdSession.getInstance().getUser().getUserCode() );
						tradeCountCall.enqueue(new Network.MyCallback<TradeCountBean>() {
							@Override
							public void onSuccess(TradeCountBean tradeCountBean) {
								// The counts are written into the bean itself, and the whole list
								// is redrawn, which binds this row again with the stored finish
								// count.
								listBean.setStoreOpenCount( tradeCountBean.getTRADE_FINISH_COUNT() );
								listBean.setStoreTradeCount( tradeCountBean.getTRADE_COUNT() );
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onFailed(String message) {
							}
						});
						// Registered so that refresh and onDestroy can cancel it.
						callList.add( tradeCountCall );
					}
					break;
				default:
					break;
			}

			// Listeners are set again on every bind so they carry the current bean and position,
			// not those of an earlier item shown in this recycled view.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (listener != null ){
						listener.onRecyclerViewCLick( listBean, position );
					}
				}
			} );
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View view) {
					if (longListener != null ){
						longListener.onRecyclerViewLongClick( listBean, position );
					}
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			} );
		}
	}
    /**
     * Fixed trailing card built from the same item layout: the default banner, zero counts, and
     * the long-press hint and trade labels hidden. Nothing in it depends on the position.
     */
    public static class MoreViewHolder extends BaseViewHolder {

		@BindView( R.id.cv_content )
		CardView cvContent;
		@BindView( R.id.banner )
		ImageView banner;
		@BindView( R.id.tv_shared_count )
		TextView tvSharedCount;
		@BindView( R.id.tv_read_count )
		TextView tvReadCount;
		@BindView( R.id.trade_count )
		TextView tradeCount;
		@BindView( R.id.trade_finish_count )
		TextView tradeFinishCount;
		@BindView( R.id.longClick )
		TextView longClick;
		public MoreViewHolder(final ViewGroup parent) {
			super(parent.getContext(), parent, R.layout.item_share );
			Point point = new Point();
			((Activity)getContext()).getWindowManager().getDefaultDisplay().getSize( point );
			ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
			layoutParams.width = point.x;
			layoutParams.height = point.x / 2;
			banner.setLayoutParams( layoutParams );
			Picasso.with( getContext() ).load( R.drawable.banner).into( banner );
			tvSharedCount.setText( "分享数 ：0" );
			tvReadCount.setText( "阅读数 ：0" );
			longClick.setVisibility( View.GONE );
			tradeCount.setVisibility( View.GONE );
			tradeFinishCount.setVisibility( View.GONE );
		}

        /**
         * Empty because the card's content is set once in the constructor.
         */
        @Override
        public void bindData(final Object o, final boolean firstPinned, final int position) {

        }
    }
	/**
	 * Opens the list screen; no extras are needed.
	 */
	public static void goThis(final Context context) {
		context.startActivity( new Intent( context, ShareActivity.class ) );
	}
}
