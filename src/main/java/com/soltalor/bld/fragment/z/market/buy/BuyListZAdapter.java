/*
 * Feeds a list of market items to a RecyclerView and picks a row type for each position. Every
 * position reports type 1, so only BuyZViewHolder rows are created and bound, each with the item
 * at the same index.
 */
package com.soltalor.bld.fragment.z.market.buy;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.market.MarketItemBean;

import java.util.ArrayList;
import java.util.List;

public class BuyListZAdapter extends RecyclerView.Adapter{

    List<MarketItemBean> marketItemBeanList = new ArrayList<>();
    /**
     * Count of rows placed before the data items. Positions are shifted by it when reading the
     * list, so with 0, position 3 reads index 3.
     */
    private static final int ADDED_COUNT = 0;

    /**
     * Replaces the contents rather than the list reference, so the adapter keeps its own list; a
     * null models throws in addAll.
     */
    public void refresh(List<MarketItemBean> models) {
        if (marketItemBeanList != null) {
            marketItemBeanList.clear();
            marketItemBeanList.addAll(models);

            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: return new BuyBannerZViewHolder(parent);
            case 1: return new BuyZViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ((BuyZViewHolder) holder).bindData(marketItemBeanList.get(position - ADDED_COUNT));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The item count plus the leading rows, so a list of 5 items gives 5 rows.
        return marketItemBeanList.size() + ADDED_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        //0#轮播图 1#正常样式
        return 1;
    }
}
