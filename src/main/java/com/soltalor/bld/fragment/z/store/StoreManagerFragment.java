package com.soltalor.bld.fragment.z.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.raldazo.jnlibs.single.JnRequest;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.z.store.StoreAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.z.store.StoreManagerBean;
import com.soltalor.bld.bean.z.store.StoreTypeListBean;
import com.soltalor.bld.bl.StoreBl;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 库存管理: the store types in the spinner; the chosen type's stock, one row per kind, with the
 * totals above the list. Pulling down reloads.
 */
public class StoreManagerFragment extends BaseFragment {

    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;

    private StoreAdapter storeAdapter;
    private final List<String> storeTypes = new ArrayList<>();
    private String storeType = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_manager, container, false);
        ButterKnife.bind(this, rootView);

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
        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        storeAdapter = new StoreAdapter();
        recyclerView.setAdapter(storeAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                storeType = storeTypes.get(position);
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StoreBl.getStoreTypeList(new JnRequest.BaseCallBack<StoreTypeListBean>() {
            @Override
            public void onSuccess(StoreTypeListBean data) {
                storeTypes.clear();
                if (data.getList() != null) {
                    for (StoreTypeListBean.ListBean bean : data.getList()) {
                        storeTypes.add(bean.getNAME());
                    }
                }
                spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, storeTypes));
                if (storeTypes.isEmpty()) {
                    refresh();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    private void refresh() {
        StoreBl.getStoreDataList(storeType, new JnRequest.BaseCallBack<StoreManagerBean>() {
            @Override
            public void onSuccess(StoreManagerBean data) {
                refreshView.onPullDownRefreshComplete();
                StoreManagerBean.TotelBean totel = data.getTotel();
                if (totel != null) {
                    tvIntroduce.setText("总数：" + totel.getSTORE_COUNT() + "  已用：" + totel.getSTORE_USE_COUNT()
                            + "  空闲：" + totel.getSTORE_IDLE_COUNT());
                }
                storeAdapter.refresh(data.getList());
            }

            @Override
            public void onFailure(String message) {
                refreshView.onPullDownRefreshComplete();
                showToast(message);
            }
        });
    }
}
