/*
 * Shows a paged list of pull-new records. Each page is fetched through CommonBl using the page
 * counter inherited from JnListFragment, and the result or failure goes back to the base class.
 * The list rows come from JdBaitiaoTradeListAdapter, which is given this fragment as its
 * OpenCardListenter so that getCard opens a dialog and activate launches the SDK flow. A broadcast
 * receiver is registered when the view is created and unregistered in onDestroy. Any broadcast
 * with the reload action re-runs loadData. onDestroy also cancels the pending list request.
 */
package com.soltalor.bld.fragment.jd.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.JDPullNewBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.dialogfragment.JDOpenDialog;
import com.soltalor.bld.util.XiaoBaiSdkUtil;
import com.raldazo.jnlibs.fragment.JnListFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class JDBaitiaoTradeListFragment extends JnListFragment<JDPullNewBean.ListBean, JdBaitiaoTradeListAdapter> implements JdBaitiaoTradeListAdapter.OpenCardListenter{
    /**
     * Created once per fragment instance and shared between the register call in onViewCreated and
     * the unregister call in onDestroy.
     */
    protected TradeListReceiver tradeListReceiver;

    public static JDBaitiaoTradeListFragment newInstance() {
        return new JDBaitiaoTradeListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated can run again for the same instance when the view is rebuilt, so the null
        // check keeps the receiver from being registered twice.
        if (tradeListReceiver == null) {
            tradeListReceiver = new TradeListReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.soltalor.jdtx.reload.trade.list");
            getActivity().registerReceiver(tradeListReceiver, intentFilter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The first load of the list is triggered here, after the loading state is shown.
        showLoading();
        loadData();
        rootView.setBackgroundColor(getResources().getColor(R.color.tvf4f4f4));
    }

    protected boolean isLoadMoreCapacity() {
        return true;
    }

    protected boolean isRefreshCapacity() {
        return true;
    }

    @Override
    protected JdBaitiaoTradeListAdapter getAdapter() {
        // Registering this fragment as the listener routes the adapter's getCard and activate
        // calls to the methods below.
        JdBaitiaoTradeListAdapter baitiaoTradeListAdapter = new JdBaitiaoTradeListAdapter(getActivity(), listView);
        baitiaoTradeListAdapter.setOpenCardListenter(this);
        return baitiaoTradeListAdapter;
    }

    @Override
    protected void loadData() {
        // Both filter arguments are empty strings and only the current page varies. On success the
        // page's list goes to notifyDataSucceeded. On failure the error text is shown and the base
        // class is told the load failed.
        CommonBl.getPullNewTradeList(getActivity(), "", "", page, new JnRequest.BaseCallBack<JDPullNewBean>() {
            @Override
            public void onSuccess(JDPullNewBean jdPullNewBean) {
                notifyDataSucceeded(jdPullNewBean.getList());
            }

            @Override
            public void onFailure(String errInfo) {
                showToast(errInfo);
                notifyDataFailed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(tradeListReceiver);
        // Stops the outstanding trade-list request once the fragment is being destroyed.
        CommonBl.cancelGetTradeList(getActivity());
    }

    @Override
    public void getCard(String phone, String jdOrderNO) {
        // Opens the dialog for the given phone number and order number.
        new JDOpenDialog(getActivity(), phone, jdOrderNO).show();
    }

    @Override
    public void activate(String url) {
        // A new helper is created on every call and started with the URL passed in.
        XiaoBaiSdkUtil xbUtils = new XiaoBaiSdkUtil();
        xbUtils.startXiaoBaiSdk(getActivity(), url);
    }

    /**
     * Declared as an inner class rather than a static one so that it can call the enclosing
     * fragment's loadData. Every matching broadcast reloads whatever page is current.
     */
    public class TradeListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
