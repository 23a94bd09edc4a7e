package com.soltalor.bld.adapter.itemshop;

import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.useralloc.SearchOrderBean;

/**
 * The items of a shop order: name, kind, price and count, one row of R.layout.item_store each.
 */
public class ItemShopDetialAadapter extends BaseRVAdapter<SearchOrderBean.OrderBean.ITEMLISTBean> {

    @Override
    public BaseViewHolder<SearchOrderBean.OrderBean.ITEMLISTBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent);
    }

    class RowViewHolder extends BaseViewHolder<SearchOrderBean.OrderBean.ITEMLISTBean> {
        TextView tvTitle;
        TextView tvItem;
        TextView tvDate;
        TextView tvStatus;

        RowViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_store, ItemShopDetialAadapter.this.getListener());
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }

        @Override
        public void bindData(SearchOrderBean.OrderBean.ITEMLISTBean bean, boolean isSelected, int position) {
            super.bindData(bean, isSelected, position);
            itemView.setSelected(isSelected);
            tvTitle.setText(bean.getITEM_NAME());
            tvItem.setText(bean.getITEM_KIND_NAME());
            tvDate.setText(bean.getITEM_PRICE_STR());
            tvStatus.setText(String.valueOf(bean.getITEM_COUNT()));
        }
    }
}
