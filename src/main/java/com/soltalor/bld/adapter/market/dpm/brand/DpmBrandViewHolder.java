/*
 * Shows one entry of the selection list as a styled text row and reports clicks on it. A click
 * posts a DpmEvent on the default EventBus, built from the row text, the constant 1993 and the row
 * position. Every click from this holder carries that same constant, so subscribers can tell these
 * events apart by it.
 */
package com.soltalor.bld.adapter.market.dpm.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.event.DpmEvent;

import org.greenrobot.eventbus.EventBus;

public class DpmBrandViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_dpm_name)
    TextView tvDpmName;
    private Context context;

    public DpmBrandViewHolder(ViewGroup parent) {
        // Inflating without attaching to the parent lets the RecyclerView add the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_drop_down, parent, false));
        // Bound against itemView, which the super call set to the inflated row.
        ButterKnife.bind(this, itemView);
        this.context = parent.getContext();
    }

    public void bindData(final String s, boolean isSelected, final int poistion) {
        tvDpmName.setText(s);
        // Both colours are set in each branch because the RecyclerView reuses holders across
        // positions.
        if (isSelected) {
            tvDpmName.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            tvDpmName.setBackgroundColor(context.getResources().getColor(R.color.check_bg));
        } else {
            tvDpmName.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            tvDpmName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        tvDpmName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DpmEvent(s, 1993, poistion));
            }
        });
    }
}
