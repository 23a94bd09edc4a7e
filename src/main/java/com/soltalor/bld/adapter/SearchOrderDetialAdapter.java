/*
 * Shows order-detail entries as single text rows, one SearchOrderDetialViewHolder per item. Each
 * holder is built on the item_spinner layout and receives the adapter's listener through the
 * BaseViewHolder constructor.
 */
package com.soltalor.bld.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;

import butterknife.BindView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.useralloc.SearchOrderDetailBean;

public class SearchOrderDetialAdapter extends BaseRVAdapter<SearchOrderDetailBean.ListBean>{

    @Override
    public BaseViewHolder<SearchOrderDetailBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchOrderDetialAdapter.SearchOrderDetialViewHolder(parent, getListener());
    }
     /**
      * An inner, non-static class, so each holder keeps a reference to its adapter.
      */
     class SearchOrderDetialViewHolder extends BaseViewHolder<SearchOrderDetailBean.ListBean> {

        @BindView(R.id.tv_item_region)
        AppCompatTextView tvItemRegion;

         public SearchOrderDetialViewHolder(ViewGroup parent, OnRecyclerViewClickListener<SearchOrderDetailBean.ListBean> listener) {
            super(parent, R.layout.item_spinner, listener);
        }

        @Override
        public void bindData(final SearchOrderDetailBean.ListBean listBean, boolean selected, int positon) {
            tvItemRegion.setText("卡号："+listBean.getRCODE());
        }

    }

}
