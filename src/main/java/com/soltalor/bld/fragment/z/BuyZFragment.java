/*
 * Shows market items in a three-column grid inside a pull-to-refresh list built in code. Fresh
 * activity creation and each pull-down call refresh, which fetches items through MarketBl.getItems
 * and hands the list to the adapter. A pull-up completes at once without loading anything.
 */
package com.soltalor.bld.fragment.z;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.market.MarketBean;
import com.soltalor.bld.bl.MarketBl;
import com.soltalor.bld.fragment.z.market.buy.BuyListZAdapter;
import com.raldazo.jnlibs.single.JnRequest;

public class BuyZFragment extends BaseFragment {

    RecyclerView rv;
    private BuyListZAdapter buyListZAdapter;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout is inflated; the pull-to-refresh wrapper is the whole view, and rv is its
        // inner RecyclerView.
        pullToRefreshRecyclerView = new PullToRefreshRecyclerView(getContext());
        rv = pullToRefreshRecyclerView.getRefreshableView();
        Log.d("debug", "onCreateView: b");
        return pullToRefreshRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-up loading is enabled, but its handler below only ends the gesture, so no further
        // page is fetched.
        pullToRefreshRecyclerView.setPullLoadEnabled(true);
        pullToRefreshRecyclerView.setScrollLoadEnabled(false);
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {//下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshView.onPullUpRefreshComplete();
            }
        });
        initRecyclerView();
        refresh();
    }

    private void initRecyclerView() {
        buyListZAdapter = new BuyListZAdapter();
        // getSpanSize returns 1 for every position, so each item fills one of the three columns.
        GridLayoutManager gLM = new GridLayoutManager(getContext(),3);
        gLM.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rv.setLayoutManager(gLM);
        rv.setAdapter(buyListZAdapter);
    }

    /**
     * No loading dialog is shown here; only the pull-down indicator reports progress.
     */
    public void refresh() {
        MarketBl.getItems(new JnRequest.BaseCallBack<MarketBean>() {
            @Override
            public void onSuccess(MarketBean data) {
                // A null list leaves the previously shown items in place.
                if (data.getList() != null)
                    buyListZAdapter.refresh(data.getList());
                // The indicator is ended on both success and failure, so a pull never stays
                // spinning.
                pullToRefreshRecyclerView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                pullToRefreshRecyclerView.onPullDownRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
