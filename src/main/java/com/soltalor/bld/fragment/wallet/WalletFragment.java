/*
 * Shows the wallet screen: a balance text, a list of wallet menu entries and a list of payment
 * methods, each filled by its own asynchronous request started from refresh(). onCreateView
 * inflates the outer pull-to-refresh layout, adds the content layout into it and binds views with
 * ButterKnife. onViewCreated then registers a broadcast receiver, hooks the pull-down gesture,
 * builds both adapters and loads data when a session user exists. refresh() also runs when the
 * fragment becomes visible to the user and when one of three user or balance broadcasts arrives.
 */
package com.soltalor.bld.fragment.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshNestedScrollView;
import com.soltalor.bld.R;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.activity.wallet.ChargeListActivity;
import com.soltalor.bld.activity.wallet.TransactionActivity;
import com.soltalor.bld.adapter.BusinessAdapter;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.z.PaymentAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.wallet.BalanceBean;
import com.soltalor.bld.bean.z.MenuListBean;
import com.soltalor.bld.bean.z.PaymentListBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.WalletBl;
import com.soltalor.bld.tinkerpatch.App;
import com.soltalor.bld.wxapi.ChargeOffActivity;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * 我的钱包界面
 */
public class WalletFragment extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView; shows the balance string from the getBalance reply in
     * refresh().
     */
    @BindView(R.id.tvCash)
    TextView tvCash;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvDayIncome)
    TextView tvDayIncome;
    @BindView(R.id.tvWeekIncome)
    TextView tvWeekIncome;
    @BindView(R.id.llWeekIncome)
    LinearLayout llWeekIncome;
    @BindView(R.id.tvMonthIncome)
    TextView tvMonthIncome;
    @BindView(R.id.llMonthIncome)
    LinearLayout llMonthIncome;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_pay)
    RecyclerView recyclerPay;


    /**
     * Outer pull-to-refresh container: its pull-down gesture calls refresh(), and the wallet-list
     * callbacks end its refreshing state.
     */
    private PullToRefreshNestedScrollView refreshView;
    /**
     * Created in initRecyclerView; refresh() callbacks write into it, so that setup must run
     * before any wallet-list reply arrives.
     */
    private BusinessAdapter businessAdapter;

    /**
     * Created and registered in onViewCreated, unregistered in onDestroyView.
     */
    protected WalletReceiver walletReceiver;

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_z_wallet, container, false);
        refreshView = rootView.findViewById(R.id.refresh_view);
        // The content layout is inflated on its own and added into the refresh view, so the scroll
        // container that view supplies wraps the wallet content.
        View content = inflater.inflate(R.layout.content_fragment_wallet, container, false);
        refreshView.addView(content);
        // Binding after addView lets ButterKnife reach the content views, which sit inside the
        // added layout rather than the outer one.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Starts three requests with no order among their replies: wallet menu list, payment list and
     * balance. Only the menu-list reply ends the pull-down spinner, on success or failure; payment
     * and balance failures show a toast instead.
     */
    protected void refresh() {
        CommonBl.getWalletList(new JnRequest.BaseCallBack<MenuListBean>() {
            @Override
            public void onSuccess(MenuListBean bean) {
                // refreshView stays null until onCreateView has run; the check skips ending the
                // spinner in that case.
                if (refreshView != null) {
                    refreshView.onPullDownRefreshComplete();
                }
                businessAdapter.refresh(bean.getList());
            }

            @Override
            public void onFailure(String msg) {
                if (refreshView != null) {
                    refreshView.onPullDownRefreshComplete();
                }
            }
        });
        WalletBl.getPaymentList(new JnRequest.BaseCallBack<PaymentListBean>() {
            @Override
            public void onSuccess(PaymentListBean bean) {
                paymentAdapter.refresh(bean.getList());
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
        // Passes the application instance held by App as context, not the fragment's activity.
        WalletBl.getBalance(App.mInstance, new JnRequest.BaseCallBack<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean bean) {
                // A null reply leaves the balance text already shown.
                if (bean!=null) {
                    tvCash.setText(bean.getBalance());
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered against the host activity, so it must be unregistered there too; onDestroyView
        // does this.
        walletReceiver = new WalletReceiver();
        // Each of these three actions is answered by WalletReceiver with a full refresh().
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jdtx.user.info.changed");
        filter.addAction("com.soltalor.jdtx.user.login.successed");
        filter.addAction("com.soltalor.jdtx.balance.changed");
        getActivity().registerReceiver(walletReceiver, filter);
        // Only pull-down loads data; the pull-up callback does nothing.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {

            }

        });
        // Both adapters must exist before refresh() so its callbacks have targets. With no user in
        // the session the first load is skipped here; a login-success broadcast handled by
        // WalletReceiver can load it later.
        initPayment();
        initRecyclerView();
        if (XdSession.getInstance().getUser() != null) {
            refresh();
        }
    }

    private PaymentAdapter paymentAdapter;

    /**
     * Sets up the payment-method list as a one-column grid with vertical dividers, nested
     * scrolling off so the outer scroll view scrolls it. Tapping a row opens ChargeOffActivity
     * with that row's payment type and name.
     */
    private void initPayment() {
        paymentAdapter = new PaymentAdapter();
        paymentAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<PaymentListBean.ListBean>() {
            @Override
            public void onRecyclerViewCLick(PaymentListBean.ListBean bean, int position) {
                String code = bean.getPAYMENT_TYPE();
                switch (code) {

                }
                ChargeOffActivity.goThis(getActivity(), bean.getPAYMENT_TYPE(), bean.getPAYMENT_NAME());
            }

        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerPay.setLayoutManager(gridLayoutManager);
        recyclerPay.setNestedScrollingEnabled(false);
        recyclerPay.setHasFixedSize(true);
        recyclerPay.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        recyclerPay.setAdapter(paymentAdapter);

    }

    /**
     * Sets up the wallet menu list the same way as the payment list. A tap dispatches on the row's
     * menu code: two codes open ChargeOffActivity with a fixed type and title, two others start
     * ChargeListActivity or TransactionActivity, and any other code does nothing.
     */
    private void initRecyclerView() {
        businessAdapter = new BusinessAdapter();
        businessAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<MenuListBean.MenuBean>() {
            @Override
            public void onRecyclerViewCLick(MenuListBean.MenuBean bean, int position) {
                // Shared by the two cases that start an activity by class; the ChargeOffActivity
                // cases leave it unused.
                Intent intent = new Intent();
                String code = bean.getMENU_CODE();
                switch (code) {
                    case "APPPAY0002":
                        ChargeOffActivity.goThis(getActivity(), "webchat_scan", "线上支付");
                        break;
                    case "APPPAY0001":
                        ChargeOffActivity.goThis(getActivity(), "bank_tran", "线下支付");
                        break;
                    case "APPPAY0003":
                        intent.setClass(getActivity(), ChargeListActivity.class);
                        startActivity(intent);
                        break;
                    case "APPPAY0004":
                        intent.setClass(getActivity(), TransactionActivity.class);
                        startActivity(intent);
                        break;
                }
            }

        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(businessAdapter);

    }

    /**
     * Each change to visible reloads all three data sets; unlike onViewCreated, this path does not
     * check for a session user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(walletReceiver);
    }

    /**
     * Handles the three actions registered in onViewCreated; each case calls refresh(), so all
     * three have the same effect.
     */
    protected class WalletReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.soltalor.jdtx.user.info.changed":
                    refresh();
                    break;
                case "com.soltalor.jdtx.balance.changed":
                    refresh();
                    break;
                case "com.soltalor.jdtx.user.login.successed":
                    refresh();
                    break;
            }
        }
    }
}
