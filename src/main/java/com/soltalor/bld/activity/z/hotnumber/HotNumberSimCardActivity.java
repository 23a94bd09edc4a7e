/*
 * Lists the SIM cards for a chosen number and product, pages them through PhoneNumberBl with
 * pull-to-refresh, and passes the tapped card, together with the number and product, on to
 * HotNumberBusinessActivity. goThis packs the NumberBean and ProductBean into the intent, and
 * onCreate turns them into serialNum and productId for every request. refresh and loadMore share
 * the page counter. The inner adapter shows each card's number and reports row taps to the
 * listener set in onCreate. Any HotNumberEvent on the default EventBus closes the screen.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.SimCardBean;
import com.soltalor.bld.bean.home.common.SimCardWrap;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.soltalor.bld.event.z.HotNumberEvent;
import com.raldazo.jnlibs.single.JnRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotNumberSimCardActivity extends BaseActivity {

    /**
     * Intent extra keys, written by goThis and read back in onCreate.
     */
    private static final String NUMBER = "NUMBER";
    private static final String PRODUCT = "PRODUCT";
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;
    private NumberBean numberBean;
    private ProductBean productBean;
    private String serialNum;
    /**
     * Zero-based index of the last page shown; loadMore raises it before the request and lowers it
     * again on an empty result or a failure.
     */
    private int page = 0;
    private String productId;
    private HotNumSimCardAdapter adapter;
    private RecyclerView recyclerView;

    public static void goThis(Context context, NumberBean numberBean, ProductBean productBean) {
        Intent intent = new Intent(context, HotNumberSimCardActivity.class);
        intent.putExtra(NUMBER, numberBean);
        intent.putExtra(PRODUCT, productBean);
        context.startActivity(intent);
    }

    @Subscribe
    public void onFinishEvent(HotNumberEvent hotNumberEvent) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_number_sim_card);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Both extras are required: if either is missing, the getter calls below throw, because
        // this screen has no empty check.
        numberBean = (NumberBean) getIntent().getSerializableExtra(NUMBER);
        productBean = (ProductBean) getIntent().getSerializableExtra(PRODUCT);
        productId = productBean.getPRODUCT_CODE();
        serialNum = numberBean.getSERIAL_NUMBER();
        initToolbar(toolBar);
        adapter = new HotNumSimCardAdapter();
        // The adapter hands this listener to every view holder it creates, and the holder calls it
        // with the tapped card.
        adapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<SimCardBean>() {
            @Override
            public void onRecyclerViewCLick(SimCardBean simCardBean, int position) {
                HotNumberBusinessActivity
                        .goThis(HotNumberSimCardActivity.this, numberBean, productBean, simCardBean);
            }
        });
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Turns on pull-up loading, which calls loadMore below.
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMore();
            }
        });
        refresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadMore() {
        // For example, with page 1 shown this requests page 2 for the same product and number.
        page++;
        PhoneNumberBl
                .getSimcardList(this, "CK", productId, serialNum, page, new JnRequest.BaseCallBack<SimCardWrap>() {
                    @Override
                    public void onSuccess(final SimCardWrap simCardWrap) {
                        // A null wrap, a null list or an empty list all mean the last page was
                        // reached; the pull-up indicator is completed only after 2000 ms.
                        if (simCardWrap == null || simCardWrap.getList() == null || simCardWrap.getList().size() <= 0) {
                            page--;
                            refreshView.setHasMoreData(false);
                            refreshView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onPullUpRefreshComplete();
                                }
                            }, 2 * 1000);
                        } else {
                            refreshView.onPullUpRefreshComplete();
                            // New cards go to adapter.loadMore, while refresh passes the first
                            // page to adapter.refresh.
                            adapter.loadMore(simCardWrap.getList());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        // Rolls the page back so the next pull-up retries the page that failed.
                        page--;
                        refreshView.onPullUpRefreshComplete();
                    }
                });
    }

    private void refresh() {
        page = 0;
        // The "more data" flag is turned back on before the request, so pull-up works again even
        // if an earlier load reached the end.
        refreshView.setHasMoreData(true);
        PhoneNumberBl
                .getSimcardList(this, "CK", productId, serialNum, page, new JnRequest.BaseCallBack<SimCardWrap>() {
                    @Override
                    public void onSuccess(SimCardWrap simCardWrap) {
                        refreshView.onPullDownRefreshComplete();
                        adapter.refresh(simCardWrap.getList());
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        refreshView.onPullDownRefreshComplete();
                    }
                });
    }

    /**
     * Builds each row holder with the listener stored on the adapter, so all rows report taps to
     * the same callback.
     */
    class HotNumSimCardAdapter extends BaseRVAdapter<SimCardBean> {

        @Override
        public BaseViewHolder<SimCardBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotNumSimCardViewHolder(parent, getListener());
        }

        class HotNumSimCardViewHolder extends BaseViewHolder<SimCardBean> {
            @BindView(R.id.ivLogo)
            ImageView ivLogo;
            @BindView(R.id.tvSimCard)
            TextView tvSimCard;


            /**
             * The base holder inflates item_simcard into parent and keeps the listener.
             */
            HotNumSimCardViewHolder(ViewGroup parent, OnRecyclerViewClickListener<SimCardBean> listener) {
                super(parent, R.layout.item_simcard, listener);
            }

            @Override
            public void bindData(final SimCardBean simCardBean, boolean isLast, int position) {
                // Only the card number is written; ivLogo is left as the layout defines it.
                tvSimCard.setText(simCardBean.getSIM_CARD_NO());
                // The click handler is set again on every bind so it always holds the card
                // currently shown, and getAdapterPosition gives that row's position at the time of
                // the click.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRecyclerViewCLick(simCardBean, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }


}
