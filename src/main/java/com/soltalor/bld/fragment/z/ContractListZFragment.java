/*
 * Shows contract phone product groups in a three-column grid inside a pull-to-refresh list built
 * in code. Fresh activity creation and each pull-down call refresh, which shows a loading dialog,
 * fetches the groups through ContractPhoneBl and hands the list to the adapter. A pull-up
 * completes at once without loading.
 */
package com.soltalor.bld.fragment.z;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneListBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.fragment.z.market.contract.ContractListAdapter;
import com.raldazo.jnlibs.single.JnRequest;

public class ContractListZFragment extends BaseFragment {

    RecyclerView rv;
    private ContractListAdapter contractListAdapter;
    private PullToRefreshRecyclerView refreshView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout is inflated; the wrapper is returned as the view, and rv is its inner
        // RecyclerView.
        refreshView = new PullToRefreshRecyclerView(getContext());
        rv = refreshView.getRefreshableView();
        return refreshView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-up is enabled, but its handler only ends the gesture.
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {//下拉刷新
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
        contractListAdapter = new ContractListAdapter();
        // Every position spans 1 of 3 columns, so each product group takes one cell.
        GridLayoutManager gLM = new GridLayoutManager(getContext(),3);
        gLM.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rv.setLayoutManager(gLM);
        rv.setAdapter(contractListAdapter);
    }

    public void refresh() {
        // The loading dialog appears on every refresh, including pull-down, on top of the pull
        // indicator.
        showLoading();
        ContractPhoneBl.contractGetProductGroupList(new JnRequest.BaseCallBack<ContractPhoneListBean>() {
            @Override
            public void onSuccess(ContractPhoneListBean data) {
                hideLoading();
                // A null list keeps the previous groups on screen.
                if (data.getList() != null)
                    contractListAdapter.refresh(data.getList());
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(String message) {
                // On failure the dialog and indicator are both cleared before the error toast
                // appears.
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
