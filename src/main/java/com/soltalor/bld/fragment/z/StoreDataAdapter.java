/*
 * Declares a RecyclerView adapter for StoreManagerBean.ListBean rows, built on BaseRVAdapter. Its
 * nested StoreDataViewHolder is tied to the item_store layout and takes the click listener.
 */
package com.soltalor.bld.fragment.z;

import android.view.ViewGroup;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.store.StoreManagerBean;

public class StoreDataAdapter extends BaseRVAdapter<StoreManagerBean.ListBean> {

    @Override
    public BaseViewHolder<StoreManagerBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    class StoreDataViewHolder extends BaseViewHolder<StoreManagerBean.ListBean> {


        /**
         * The parent, the item_store layout and the click listener all go to BaseViewHolder's
         * constructor.
         */
        public StoreDataViewHolder(ViewGroup parent, OnRecyclerViewClickListener<StoreManagerBean.ListBean> listener) {
            super(parent, R.layout.item_store, listener);
        }

        @Override
        public void bindData(StoreManagerBean.ListBean data, boolean isSelect, int position) {

        }
    }
}
