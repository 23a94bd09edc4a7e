/*
 * Lists standard address entries, creating a StandardAddressViewHolder for each row and passing it
 * the adapter's click listener.
 */
package com.soltalor.bld.adapter;

import android.view.ViewGroup;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.BroadStandardAddressListBean;

public class StandardAddressAdapter extends BaseRVAdapter<BroadStandardAddressListBean.ListBean> {

    @Override
    public BaseViewHolder<BroadStandardAddressListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StandardAddressViewHolder(parent, getListener());
    }
}
