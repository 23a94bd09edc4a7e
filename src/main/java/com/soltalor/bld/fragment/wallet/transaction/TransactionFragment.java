/*
 * Shows a paged, refreshable list of wallet transactions and opens a detail dialog for the tapped
 * row. onViewCreated wires the row click and starts the first load. loadData sends the current
 * page, DateUtil.getLastMonth() and two empty strings to WalletBl.getTransactionList, and hands
 * the result to the base list through notifyDataSucceeded or notifyDataFailed. onDestroy cancels
 * the pending list request for this activity.
 */
package com.soltalor.bld.fragment.wallet.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.bld.adapter.TransactionAdapter;
import com.soltalor.bld.bean.wallet.TransactionBean;
import com.soltalor.bld.bean.wallet.TransactionWrap;
import com.soltalor.bld.bl.WalletBl;
import com.soltalor.bld.util.DateUtil;
import com.raldazo.jnlibs.fragment.JnListFragment;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * Main: 钱包-交易查询-交易查询界面
 */
public class TransactionFragment extends JnListFragment<TransactionBean, TransactionAdapter> {

    /**
     * Holds the most recently opened detail dialog and is replaced on every tap.
     */
    protected TransactionInfoFragment transactionInfoFragment;

    public static TransactionFragment newInstance() {
        return new TransactionFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, indexes the adapter's data list, so the adapter's ids
                // must equal list positions.
                TransactionBean bean = adapter.getData().get((int) id);
                transactionInfoFragment = TransactionInfoFragment.newInstance(bean);
                transactionInfoFragment.show(getFragmentManager(), TransactionInfoFragment.TAG);
            }
        });
        // The loading indicator is shown before the first request, and that request starts as soon
        // as the view exists.
        showLoading();
        loadData();
    }


    @Override
    protected TransactionAdapter getAdapter() {
        return new TransactionAdapter(getActivity(), listView);
    }

    @Override
    protected void loadData() {
        // page comes from the base list class; the two empty strings and the last-month date are
        // the query arguments sent with it.
        WalletBl.getTransactionList(getActivity(), "", DateUtil.getLastMonth(), "", page, new JnRequest.BaseCallBack<TransactionWrap>() {
            @Override
            public void onSuccess(TransactionWrap transactionWrap) {
                notifyDataSucceeded(transactionWrap.getList());
            }
            @Override
            public void onFailure(String message) {
                // The server message is toasted first, then the base list is told the load failed
                // so it can leave its loading state.
                showToast(message);
                notifyDataFailed();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending for this activity so its callback does not reach a
        // destroyed fragment.
        WalletBl.cancelGetTransactionList(getActivity());
    }


    @Override
    protected boolean isLoadMoreCapacity() {
        return true;
    }
    @Override
    protected boolean isRefreshCapacity() {
        return true;
    }

}
