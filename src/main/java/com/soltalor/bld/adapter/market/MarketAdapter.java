/*
 * Shows market items in a RecyclerView. Its only step of its own creates each row holder from the
 * parent's context and the parent itself, and the base adapter handles the data and binding.
 */
package com.soltalor.bld.adapter.market;

import android.view.ViewGroup;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.market.MarketItemBean;
import com.soltalor.bld.bean.market.MarketListViewHolder;

public class MarketAdapter extends BaseRVAdapter<MarketItemBean> {
    @Override
    public BaseViewHolder<MarketItemBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarketListViewHolder(parent.getContext(), parent);
    }
}
