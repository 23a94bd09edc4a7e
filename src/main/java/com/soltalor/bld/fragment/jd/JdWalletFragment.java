package com.soltalor.bld.fragment.jd;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.wallet.BalanceBean;
import com.soltalor.bld.bean.wallet.TransactionWrap;
import com.soltalor.bld.bl.WalletBl;
import com.soltalor.bld.fragment.jd.wallet.WalletRecordAdapter;
import com.soltalor.bld.util.DateUtil;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * The "Wallet" tab: the balance and last month's transactions.
 */
public class JdWalletFragment extends BaseFragment {
    private TextView tvBalance;
    private final WalletRecordAdapter adapter = new WalletRecordAdapter();

    public static JdWalletFragment newInstance() {
        return new JdWalletFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jd_wallet, container, false);
        tvBalance = view.findViewById(R.id.tv_balance);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WalletBl.getBalance(getContext(), new JnRequest.BaseCallBack<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean bean) {
                tvBalance.setText(bean.getBalance());
            }

            @Override
            public void onFailure(String failure) {
                tvBalance.setText(failure);
            }
        });
        WalletBl.getTransactionList(getContext(), "", DateUtil.getLastMonth(), "", 1, new JnRequest.BaseCallBack<TransactionWrap>() {
            @Override
            public void onSuccess(TransactionWrap wrap) {
                adapter.refresh(wrap.getList());
            }

            @Override
            public void onFailure(String failure) {
            }
        });
    }
}
