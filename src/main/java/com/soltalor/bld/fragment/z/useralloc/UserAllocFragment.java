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
import com.soltalor.bld.activity.z.res.AlloctionDetialActivity;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.z.useralloc.AllocationListBean;
import com.soltalor.bld.bl.ResBl;

/**
 * 资源调拨, the allocations to receive: pulling down reloads the first page; a row opens its detail.
 */
public class UserAllocFragment extends BaseFragment {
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
        adapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<AllocationListBean.ListBean>() {
            @Override
            public void onRecyclerViewCLick(AllocationListBean.ListBean bean, int position) {
                AlloctionDetialActivity.toThis(getActivity(), bean.getALLOC_NO());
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
        ResBl.getAllocationList(1, new JnRequest.BaseCallBack<AllocationListBean>() {
            @Override
            public void onSuccess(AllocationListBean data) {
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

    class ListAdapter extends BaseRVAdapter<AllocationListBean.ListBean> {
        @Override
        public BaseViewHolder<AllocationListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowViewHolder(parent);
        }
    }

    class RowViewHolder extends BaseViewHolder<AllocationListBean.ListBean> {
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
        public void bindData(AllocationListBean.ListBean bean, boolean isSelected, int position) {
            super.bindData(bean, isSelected, position);
            tvTitle.setText(bean.getALLOC_NO());
            tvItem.setText(bean.getALLOC_TYPE_NAME());
            tvDate.setText(bean.getALLOC_DATE_STR());
            tvStatus.setText(bean.getSTATUS_NAME());
        }
    }
}
