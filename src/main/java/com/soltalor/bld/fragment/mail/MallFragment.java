/*
 * A mall page that inflates its layout and binds a RecyclerView and an auto-refreshing swipe
 * layout with ButterKnife. Once the activity exists, it reads sysCode from the fragment arguments,
 * starts an automatic refresh and registers itself as the refresh listener. onRefresh does nothing
 * yet, so refreshing loads no content.
 */
package com.soltalor.bld.fragment.mail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

/**
 * 商城页面
 */
public class MallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_mall)
    RecyclerView rvMall;
    @BindView(R.id.rf_mall)
    AutoRefreshSwipeRefreshLayout rfMall;
    /**
     * Read from the arguments in onActivityCreated. It is null before then.
     */
    private String sysCode;

    /**
     * sysCode is stored in the arguments Bundle so that the framework restores it when it
     * recreates the fragment.
     */
    public static MallFragment newInstance(String sysCode) {
        MallFragment fragment = new MallFragment();
        Bundle args = new Bundle();
        args.putString("sysCode", sysCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail, container, false);
        // Binding has to happen here, because onActivityCreated uses rfMall immediately
        // afterwards.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This requires the fragment to have been built through newInstance. A fragment created
        // with the bare constructor has no arguments, so getArguments returns null.
        sysCode = getArguments().getString("sysCode");
        rfMall.autoRefresh();
        rfMall.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onRefresh() {
    }
}
