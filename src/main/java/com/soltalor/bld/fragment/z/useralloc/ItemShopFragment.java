package com.soltalor.bld.fragment.z.useralloc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldazo.jnlibs.single.JnRequest;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.z.itemshop.ItemShopDetialActivity;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.z.useralloc.ItemShopOrderListBean;
import com.soltalor.bld.bl.ResBl;

/**
 * 采购订单, the item-shop orders: pulling down reloads the first page; a row opens its detail.
 */
public class ItemShopFragment extends BaseFragment {
    private SwipeRefreshLayout swpRefresh;
    private ListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_res_list, container, false);
        swpRefresh = view.findViewById(R.id.swp_refresh);
        swpRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter = new ListAdapter();
        adapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<ItemShopOrderListBean.ListBean>() {
            @Override
            public void onRecyclerViewCLick(ItemShopOrderListBean.ListBean bean, int position) {
                ItemShopDetialActivity.toThis(getActivity(), bean.getORDER_NO());
            }
        });
        RecyclerView recyclerList = view.findViewById(R.id.recycler_list);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        ResBl.getItemShopOrderList(1, new JnRequest.BaseCallBack<ItemShopOrderListBean>() {
            @Override
            public void onSuccess(ItemShopOrderListBean data) {
                swpRefresh.setRefreshing(false);
                adapter.refresh(data.getList());
            }

            @Override
            public void onFailure(String msg) {
                swpRefresh.setRefreshing(false);
                showToast(msg);
            }
        });
    }

    class ListAdapter extends BaseRVAdapter<ItemShopOrderListBean.ListBean> {
        @Override
        public BaseViewHolder<ItemShopOrderListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowViewHolder(parent);
        }
    }

    class RowViewHolder extends BaseViewHolder<ItemShopOrderListBean.ListBean> {
        TextView tvTitle;
        TextView tvItem;
        TextView tvDate;
        TextView tvStatus;

        RowViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_store, adapter.getListener());
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }

        @Override
        public void bindData(ItemShopOrderListBean.ListBean bean, boolean isSelected, int position) {
            super.bindData(bean, isSelected, position);
            tvTitle.setText(bean.getORDER_NO());
            tvItem.setText(bean.getORDER_KIND_NAME());
            tvDate.setText(bean.getORDER_DATE_STR());
            tvStatus.setText(bean.getSTATUS_NAME());
        }
    }
}
