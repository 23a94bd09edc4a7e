/*
 * Shows a paged list of PHONE_BILL charge records dated from BEGIN_DATE to today inside a
 * pull-to-refresh RecyclerView. onActivityCreated builds the list and adapter, loads page 1, then
 * routes pull-down to refresh() and pull-up to loadMore(). Every request sends the same type and
 * date range and differs only in the shared page counter. refresh() and initData() replace the
 * adapter contents, while loadMore() appends to them. Two Call fields keep the latest requests so
 * onDestroyView can cancel them before the views go away.
 */
package com.soltalor.bld.fragment.paytrade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.paytrade.PayTradeAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.ChargeListBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.GetChargeListService;
import com.soltalor.bld.util.DateUtil;

import retrofit2.Call;

public class PayTradeFragment extends BaseFragment {
    /**
     * Sent as the first argument of every getChargeList request.
     */
    private static final String PHONE_BILL = "PHONE_BILL";
    /**
     * Fixed start of the date range; the end is always the current date from DateUtil, so every
     * page covers all records up to today.
     */
    private static final String BEGIN_DATE = "2000-1-1";

    public static PayTradeFragment newInstance() {
        return new PayTradeFragment();
    }

    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;

    private RecyclerView recyclerView;
    private PayTradeAdapter payTradeAdapter;
    /**
     * Shared by initData and loadMore, so it holds whichever of the two was started last; only
     * that one can be cancelled in onDestroyView.
     */
    private Call<ChargeListBean> getChargeListCall;
    private Call<ChargeListBean> refreshChargeListCall;
    /**
     * Number of the last page requested; 1 after the first load or a refresh, and raised by each
     * pull-up.
     */
    private int page=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_trade, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initRecyclerView must run first because the initData callbacks call payTradeAdapter,
        // which it creates.
        initRecyclerView();
        initData();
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
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending initial, load-more or refresh request when the view is torn down.
        if(getChargeListCall!=null){
            getChargeListCall.cancel();
        }
        if(refreshChargeListCall!=null){
            refreshChargeListCall.cancel();
        }
        super.onDestroyView();
    }

    private void loadMore() {
        // The page number is raised before the request is sent. For example, 1 becomes 2, and a
        // failure or a null list puts it back to 1, so the next pull-up asks for page 2 again.
        page++;
        getChargeListCall = Network.create(GetChargeListService.class)
                .getChargeList(PHONE_BILL,BEGIN_DATE  ,DateUtil.getCurDateStrDateFormat(),page);
        getChargeListCall.enqueue(new Network.MyCallback<ChargeListBean>() {
            @Override
            public void onSuccess(ChargeListBean data) {
                refreshView.onPullUpRefreshComplete();
                // A null list counts as no further page: nothing is appended and the page counter
                // is rolled back.
                if(data.getList()!=null){
                    payTradeAdapter.loadMore(data.getList());
                }else {
                    page--;
                }
            }

            @Override
            public void onFailed(String reason) {
                refreshView.onPullUpRefreshComplete();
                showToast(reason);
                page--;
            }
        });
    }

    private void refresh() {
        // Resetting to 1 means a later pull-up continues from page 2 of the new data, not from
        // where paging stopped before.
        page=1;
        refreshChargeListCall = Network.create(GetChargeListService.class)
                .getChargeList(PHONE_BILL,BEGIN_DATE  ,DateUtil.getCurDateStrDateFormat(),page);
        refreshChargeListCall.enqueue(new Network.MyCallback<ChargeListBean>() {
            @Override
            public void onSuccess(ChargeListBean data) {
                refreshView.onPullDownRefreshComplete();
                // Replaces the whole adapter contents with page 1 instead of appending.
                payTradeAdapter.refresh(data.getList());
            }

            @Override
            public void onFailed(String reason) {
                refreshView.onPullDownRefreshComplete();
                showToast(reason);
            }
        });
    }

    private void initData() {
        page=1;
        getChargeListCall = Network.create(GetChargeListService.class)
                .getChargeList(PHONE_BILL,BEGIN_DATE  ,DateUtil.getCurDateStrDateFormat(),page);
        getChargeListCall.enqueue(new Network.MyCallback<ChargeListBean>() {
            @Override
            public void onSuccess(ChargeListBean data) {
                refreshView.onPullUpRefreshComplete();
                payTradeAdapter.refresh(data.getList());
            }

            @Override
            public void onFailed(String reason) {
                refreshView.onPullUpRefreshComplete();
                showToast(reason);
            }
        });
    }

    private void initRecyclerView() {
        // Enables the pull-up gesture, which is what triggers onPullUpToRefresh and therefore
        // loadMore.
        refreshView.setPullLoadEnabled(true);
        // The RecyclerView is owned by the refresh view, so the layout manager, divider and
        // adapter are set on that inner view.
        recyclerView = refreshView.getRefreshableView();
        payTradeAdapter = new PayTradeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(payTradeAdapter);
    }
}
