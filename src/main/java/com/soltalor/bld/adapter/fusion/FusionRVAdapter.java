/*
 * Shows fusion products as a single-choice list of radio buttons. Each holder reports taps to this
 * adapter, which records the chosen position and rebinds all rows so only the chosen one is
 * checked. It then passes the position on to an optional outside listener set through setGroup.
 */
package com.soltalor.bld.adapter.fusion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionFormalInitBean;

import java.util.ArrayList;
import java.util.List;

public class FusionRVAdapter extends RecyclerView.Adapter<FusionRVViewHolder> implements FusionRVViewHolder.SingleSelectedGroup {
    private List<FusionFormalInitBean.ProductFusionBean> productListBeen = new ArrayList<>();
    /**
     * Outside listener. While null, taps only change the checked row.
     */
    private FusionRVViewHolder.SingleSelectedGroup group;

    public FusionRVAdapter(Context context) {

    }

    public void refresh(List<FusionFormalInitBean.ProductFusionBean> listBeen) {
        if (productListBeen != null) {
            productListBeen.clear();
        }
        productListBeen.addAll(listBeen);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so callers can read the item at the selected
     * position.
     */
    public List<FusionFormalInitBean.ProductFusionBean> getProductListBeen() {
        return productListBeen;
    }

    public void setGroup(FusionRVViewHolder.SingleSelectedGroup group) {
        this.group = group;
    }

    @Override
    public FusionRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FusionRVViewHolder(parent, this);
    }

    @Override
    public void onBindViewHolder(FusionRVViewHolder holder, int position) {
        holder.bindData(productListBeen.get(position), isSelected(position), position);
    }

    @Override
    public int getItemCount() {
        return productListBeen.size();
    }

    /**
     * Starts at 0, so the first item shows as checked before any tap.
     */
    private int mSelectedP = 0;

    private boolean isSelected(int position) {
        return mSelectedP == position;
    }

    /**
     * Called by the holders. For example, with row 0 selected, tapping row 2 sets the selection to
     * 2, redraws, then tells the listener 2. Tapping row 2 again skips the redraw but still tells
     * the listener.
     */
    @Override
    public void setSelectedPosition(int position) {
        setmSelectedP(position);
        if (group != null) {
            group.setSelectedPosition(position);
        }
    }


    /**
     * Changes the checked row without notifying the outside listener. An unchanged position
     * returns early so no full redraw happens.
     */
    public void setmSelectedP(int position) {
        if (position == mSelectedP) {
            return;
        }
        this.mSelectedP = position;
        notifyDataSetChanged();
    }
}
