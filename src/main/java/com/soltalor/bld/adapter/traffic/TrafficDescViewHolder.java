/*
 * Shows one line of description text inflated from item_traffic_desc. bindData sets the text
 * exactly as given, with no placeholder and no hiding.
 */
package com.soltalor.bld.adapter.traffic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;

public class TrafficDescViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_desc)
    TextView tvDesc;


    /**
     * Inflates against the parent without attaching, then binds tvDesc to its view.
     */
    public TrafficDescViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_desc, parent, false));
        ButterKnife.bind(this, itemView);
    }


    /**
     * A null desc simply clears the text.
     */
    public void bindData(String desc) {
        tvDesc.setText(desc);
    }
}
