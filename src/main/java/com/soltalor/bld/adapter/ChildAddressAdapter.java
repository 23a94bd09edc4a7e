/*
 * Creates a ChildViewHolder for every view type and passes it the adapter's click listener, so a
 * tapped region row reports its RegionBean.
 */
package com.soltalor.bld.adapter;

import android.view.ViewGroup;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.RegionBean;

public class ChildAddressAdapter extends BaseRVAdapter<RegionBean> {

    @Override
    public BaseViewHolder<RegionBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(parent, getListener());
    }
}
