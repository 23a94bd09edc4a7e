package com.soltalor.bld.adapter.useralloc;

import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.useralloc.AllocationListByAllocNo;

/**
 * The resources of one application of an allocation: code, pool, date and remark, one row of R.layout.item_store each.
 */
public class AllocationListAdapter extends BaseRVAdapter<AllocationListByAllocNo.ListBean> {

    @Override
    public BaseViewHolder<AllocationListByAllocNo.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent);
    }

    class RowViewHolder extends BaseViewHolder<AllocationListByAllocNo.ListBean> {
        TextView tvTitle;
        TextView tvItem;
        TextView tvDate;
        TextView tvStatus;

        RowViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_store, AllocationListAdapter.this.getListener());
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }

        @Override
        public void bindData(AllocationListByAllocNo.ListBean bean, boolean isSelected, int position) {
            super.bindData(bean, isSelected, position);
            itemView.setSelected(isSelected);
            tvTitle.setText(bean.getRES_CODE());
            tvItem.setText(bean.getPOOL_NAME());
            tvDate.setText(bean.getCREATE_DATE_STR());
            tvStatus.setText(bean.getREMARK());
        }
    }
}
