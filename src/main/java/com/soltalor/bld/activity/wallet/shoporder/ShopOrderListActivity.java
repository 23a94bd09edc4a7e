/*
 * Lists the current user's shop orders in a paged, pull-to-refresh RecyclerView. onCreate binds
 * the views, sets up the toolbar, attaches a ShopOrderAdapter and starts the first load. Pull-down
 * calls onRefresh, which resets to page 1 and replaces the adapter data. Pull-up calls onLoadMore,
 * which requests the next page and appends it; the page field is the cursor both paths share.
 */
package com.soltalor.bld.activity.wallet.shoporder;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.market.shoporder.ShopOrderAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.market.shoporder.OrderListBean;
import com.soltalor.bld.bl.MarketBl;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.HashMap;
import java.util.Map;

public class ShopOrderListActivity extends BaseActivity {

    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;

    private ShopOrderAdapter adapter;
    private Map<String, String> orderParams;
    /**
     * One-based page cursor: onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int page = 1;
    /**
     * Not bound directly; it is taken from refreshView after binding.
     */
    RecyclerView rvShopOrderList;
    @BindView(R.id.toolbar_shop_order_list)
    Toolbar toolbarShopOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_order_list);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, since refreshView is null until then.
        rvShopOrderList = refreshView.getRefreshableView();

        toolbarShopOrderList.setTitle("采购订单列表");
        toolbarShopOrderList.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarShopOrderList);
        toolbarShopOrderList.setNavigationIcon(R.mipmap.back);
        toolbarShopOrderList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new ShopOrderAdapter();
        // A span count of 1 lays the grid out as a single vertical column.
        rvShopOrderList.setLayoutManager(new GridLayoutManager(this, 1));
        rvShopOrderList.setAdapter(adapter);
        rvShopOrderList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        orderParams = new HashMap<>();

        loadOrderParams();

        refreshView.setPullLoadEnabled(true);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                onLoadMore();
            }
        });

        // The loading indicator shown here is hidden by the first successful response.
        showLoading();
        onRefresh();
    }

    private void onLoadMore() {
        // Advanced before the request so the call asks for the next page, e.g. from page 1 it
        // sends "2".
        page++;

        MarketBl.getOrderListByUser(page + "", new JnRequest.BaseCallBack<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean list) {
                hideLoading();
                // A null list is treated as the end: further pull-up loading is turned off, and
                // rows already shown stay.
                if (list.getList() != null) {
                    adapter.loadMore(list.getList());
                    refreshView.onPullUpRefreshComplete();
                } else {
                    refreshView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String errStr) {
                showToast(errStr);
                // Rolls the cursor back so the next pull-up retries the same page instead of
                // skipping it.
                page--;
                refreshView.onPullUpRefreshComplete();
            }
        });
    }

    private void loadOrderParams() {
        orderParams.put("startDate", "2001-01-01");
        orderParams.put("endDate", "2050-01-01");
        orderParams.put("page", "1");
    }

    public void onRefresh() {

        // Resets paging and turns pull-up loading back on, since an earlier end of data may have
        // turned it off.
        page = 1;
        refreshView.setHasMoreData(true);

        MarketBl.getOrderListByUser(page + "", new JnRequest.BaseCallBack<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean list) {
                hideLoading();
                // Replaces the adapter contents with page 1 instead of appending to them.
                adapter.refresh(list.getList());

                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(String errStr) {
                showToast(errStr);
                refreshView.onPullDownRefreshComplete();
            }
        });

    }


}
