/*
 * Shows a contract-phone group list in a pull-to-refresh RecyclerView that the fragment builds in
 * code instead of inflating. The list is a 3-column grid whose first item fills a whole row.
 * Pull-down and the first display both call refresh, which loads through
 * ContractPhoneBl.cSaleGetGroupList and replaces the adapter's items. Pull-up is accepted but only
 * ends the gesture.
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
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneListBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.fragment.z.market.incontract.InContractListAdapter;
import com.raldazo.jnlibs.single.JnRequest;

public class InContractListZFragment extends BaseFragment {
    private PullToRefreshRecyclerView refreshView;
    RecyclerView rv;
    private InContractListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both refreshView and rv are set here, and onActivityCreated relies on them.
        refreshView = new PullToRefreshRecyclerView(getContext());
        rv = refreshView.getRefreshableView();
        Log.d("debug", "onCreateView:  in");

        return refreshView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pull-up is enabled, but its handler only completes the gesture, so nothing more is ever
        // loaded.
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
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

        // Loads once when the fragment is first set up, before any pull.
        refresh();


    }

    private void initRecyclerView() {
        adapter = new InContractListAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all 3 spans; every later item takes 1, so positions 1, 2 and 3
                // share the second row.
                return position == 0 ? 3 : 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    public void refresh() {
        // Both callbacks hide the loading indicator and end the pull-down gesture, so neither
        // stays visible after a response.
        showLoading();
        ContractPhoneBl.cSaleGetGroupList(new JnRequest.BaseCallBack<ContractPhoneListBean>() {
            @Override
            public void onSuccess(ContractPhoneListBean data) {
                hideLoading();
                // A null list leaves the previous items on screen unchanged.
                if (data.getList()!=null){
                    adapter.refresh(data.getList());
                }

                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                refreshView.onPullDownRefreshComplete();
                showToast(message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
