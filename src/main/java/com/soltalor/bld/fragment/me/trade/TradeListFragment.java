/*
 * Shows a refreshable, pageable list of trades, opens a detail screen for a tapped row, and
 * handles the row actions the adapter reports. onViewCreated registers a receiver for a reload
 * broadcast, sets the row click handler, and starts the first load. loadData requests the current
 * page through CommonBl and passes the result to the base class's success or failure path. A
 * successful cancel and the reload broadcast both reset page to 1 and load again. onDestroy
 * unregisters the receiver and cancels the pending request.
 */
package com.soltalor.bld.fragment.me.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.beijingbusiness.BeijingMobileBusinessActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.adapter.JdTradeListAdapter;
import com.soltalor.bld.bean.me.trade.TradeListBean;
import com.soltalor.bld.bean.me.trade.TradeListWrap;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.dialogfragment.CancelDialogFragment;
import com.soltalor.bld.dialogfragment.JDOpenDialog;
import com.soltalor.bld.util.XiaoBaiSdkUtil;
import com.raldazo.jnlibs.fragment.JnListFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class TradeListFragment extends JnListFragment<TradeListBean,JdTradeListAdapter> implements JdTradeListAdapter.OpenCardListenter{
    /**
     * Registered against the activity in onViewCreated and unregistered in onDestroy. The
     * reference is kept so a later onViewCreated can remove the old registration.
     */
    protected TradeListReceiver tradeListReceiver;

    public static TradeListFragment newInstance(){
        return new TradeListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same fragment instance when its view is recreated.
        // Unregistering first prevents two receivers from each triggering a load per broadcast.
        if (tradeListReceiver != null) {
            getActivity().unregisterReceiver(tradeListReceiver);
        }
        tradeListReceiver = new TradeListReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jdtx.reload.trade.list");
        getActivity().registerReceiver(tradeListReceiver,filter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into the adapter's data, so this
                // relies on the adapter reporting each item's list index as its id.
                TradeListBean tradeListBean = adapter.getData().get((int)id);
                Intent intent = new Intent(getActivity(), TradeInfoActivity.class);
                intent.putExtra("tradeNo",tradeListBean.getTRADE_NO());
                startActivity(intent);
            }
        });

        showLoading();
        loadData();

        rootView.setBackgroundColor(getResources().getColor(R.color.tvf4f4f4));
    }

    @Override
    protected boolean isRefreshCapacity() {
        return true;
    }

    @Override
    protected boolean isLoadMoreCapacity() {
        return true;
    }

    @Override
    protected JdTradeListAdapter getAdapter() {
        // The adapter gets this fragment as its listener, so buttons inside rows call back into
        // getCard, activate, cancel and goActivatingUrl below.
        JdTradeListAdapter adapter  = new JdTradeListAdapter(getActivity(),listView);
        adapter.setOpenCardListenter(this);
        return adapter;
    }

    @Override
    protected void loadData() {
        // page is the base class's page counter, so refresh and load-more change which page this
        // same call requests. The four empty strings are passed as fixed arguments ahead of it.
        CommonBl.getTradeList(getActivity(),"","","","",page,new JnRequest.BaseCallBack<TradeListWrap>() {
            @Override
            public void onSuccess(TradeListWrap tradeListWrap) {
                notifyDataSucceeded(tradeListWrap.getList());
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                // The message is shown before the base class is told the load failed.
                notifyDataFailed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending trade-list request here keeps its callback from reaching a
        // destroyed fragment.
        getActivity().unregisterReceiver(tradeListReceiver);
        CommonBl.cancelGetTradeList(getActivity());
    }

    @Override
    public void getCard(String tradeNo, String cardNo) {
        new JDOpenDialog(getActivity(),tradeNo,cardNo).show();
    }

    @Override
    public void activate(String tradeNo) {
        new XiaoBaiSdkUtil().startXiaoBaiSdk(getActivity(),tradeNo);
    }

    @Override
    public void cancel(final String tradeNo) {
        // The dialog performs the cancel itself; this fragment only reacts through the listener to
        // its loading, success and fail steps.
        final CancelDialogFragment cancelDialogFragment=CancelDialogFragment.newInstance(tradeNo);
        cancelDialogFragment.setCancelListener(new CancelDialogFragment.CancelListener() {
            @Override
            public void loading() {
                showLoading();
            }

            @Override
            public void success() {
                // After a successful cancel the list restarts at page 1, so rows already loaded
                // from later pages are not kept.
                page=1;
                loadData();
            }

            @Override
            public void fail() {
                // On failure only the loading indicator is hidden, and the list keeps its current
                // rows.
                hideLoading();
            }
        });
        // Showing the dialog through the child fragment manager ties it to this fragment's
        // lifecycle rather than the activity's.
        cancelDialogFragment.show(getChildFragmentManager(),CancelDialogFragment.class.getSimpleName());
    }

    @Override
    public void goActivatingUrl(String appURL, String mobile) {
        BeijingMobileBusinessActivity.goThis(getContext(), appURL, "激活", "", mobile);
    }

    /**
     * The receiver is an inner class, not static, so it can reset the fragment's page and call
     * loadData directly.
     */
    public class TradeListReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1.
            page=1;
            loadData();
        }
    }
}
