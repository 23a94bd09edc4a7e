/*
 * Lists wallet transaction records, with refresh and load-more enabled, and opens a
 * ChargeInfoFragment dialog for a tapped row. JnListFragment supplies listView, adapter, page and
 * the notify helpers. loadData asks WalletBl for the current page and reports the result through
 * notifyDataSucceeded or notifyDataFailed. The first load starts in onViewCreated after the click
 * listener is set, and onDestroy cancels the request.
 */
package com.soltalor.bld.fragment.wallet.chargelist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.bld.adapter.ChargeListAdapter;
import com.soltalor.bld.bean.wallet.ChargeBean;
import com.soltalor.bld.bean.wallet.ChargeWrap;
import com.soltalor.bld.bl.WalletBl;
import com.raldazo.jnlibs.fragment.JnListFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class ChargeListFragment extends JnListFragment<ChargeBean, ChargeListAdapter> {
    /**
     * Holds the most recently shown detail dialog; each tap replaces it.
     */
    protected ChargeInfoFragment chargeInfoFragment;

    public static ChargeListFragment newInstance() {
        return new ChargeListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast to int and used as an index into the adapter's data list to
                // pick the bean to show.
                ChargeBean bean = adapter.getData().get((int) id);
                chargeInfoFragment = ChargeInfoFragment.newInstance(bean);
                chargeInfoFragment.show(getFragmentManager(), ChargeInfoFragment.TAG);
            }
        });

        // The loading state is shown before the first request, so the list is not seen as empty
        // while it is in flight.
        showLoading();
        loadData();
    }

    @Override
    protected ChargeListAdapter getAdapter() {
        return new ChargeListAdapter(getActivity(), listView);
    }

    @Override
    protected boolean isLoadMoreCapacity() {
        return true;
    }

    @Override
    protected boolean isRefreshCapacity() {
        return true;
    }

    /**
     * Sends the base class's current page value together with three empty-string arguments, and
     * passes the outcome to the base class's notify methods.
     */
    @Override
    protected void loadData() {
        // 获取交易记录
        WalletBl.getChargeList(getActivity(), "", "", "", page, new JnRequest.BaseCallBack<ChargeWrap>() {
            @Override
            public void onSuccess(ChargeWrap response) {
                // Only the list inside the ChargeWrap is handed on.
                notifyDataSucceeded(response.getList());
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is shown to the user first; then the base class is told that
                // the load failed.
                showToast(msg);
                notifyDataFailed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the transaction-list request tied to the activity when this fragment is
        // destroyed.
        WalletBl.cancelGetTransactionList(getActivity());
    }
}
