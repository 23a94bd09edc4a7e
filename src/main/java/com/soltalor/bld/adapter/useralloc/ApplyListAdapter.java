package com.soltalor.bld.adapter.useralloc;

import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.useralloc.AllocationBean;

/**
 * The applications of an allocation: resource type, region, remark and count, one row of R.layout.item_store each.
 */
public class ApplyListAdapter extends BaseRVAdapter<AllocationBean.AllocBean.APPLYLISTBean> {

    @Override
    public BaseViewHolder<AllocationBean.AllocBean.APPLYLISTBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent);
    }

    class RowViewHolder extends BaseViewHolder<AllocationBean.AllocBean.APPLYLISTBean> {
        TextView tvTitle;
        TextView tvItem;
        TextView tvDate;
        TextView tvStatus;

        RowViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_store, ApplyListAdapter.this.getListener());
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }

        @Override
        public void bindData(AllocationBean.AllocBean.APPLYLISTBean bean, boolean isSelected, int position) {
            super.bindData(bean, isSelected, position);
            itemView.setSelected(isSelected);
            tvTitle.setText(bean.getALLOC_RES_TYPE_NAME());
            tvItem.setText(bean.getRCODE_NAME());
            tvDate.setText(bean.getREMARK());
            tvStatus.setText(String.valueOf(bean.getRES_COUNT()));
        }
    }
}
