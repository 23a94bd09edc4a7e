/*
 * Draws the title row at position 0 of the traffic list. It shows the title only while there are
 * products.
 */
package com.soltalor.bld.adapter.traffic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.jdtx.R;

public class TrafficProductTitleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The id comes from the imported com.soltalor.jdtx R class, while the layout below comes from
     * com.soltalor.bld.R.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public TrafficProductTitleViewHolder(ViewGroup parent) {
        // Inflates item_list_title against the parent without attaching, then binds tvTitle.
        super(LayoutInflater.from(parent.getContext()).inflate(com.soltalor.bld.R.layout.item_list_title, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only the title text view is hidden, not the whole row, so the row's own layout still takes
     * space when the list is empty.
     */
    public void bindData(boolean ifHasProduct){
        if (ifHasProduct){
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
    }
}
