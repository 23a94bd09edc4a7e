/*
 * Draws one row of a drop-down list: the string as text, with selected or unselected text and
 * background colours chosen by the adapter's flag. A tap posts a DpmEvent with the string, the
 * code 1991 and the row's position on the default EventBus, so the reaction lives in whichever
 * subscriber handles that event.
 */
package com.soltalor.bld.adapter.market.dpm.kind;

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

public class DpmKindViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    @BindView(R.id.tv_dpm_name)
    TextView tvDpmName;

    public DpmKindViewHolder(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_drop_down, parent, false));
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bindData(final String dpmBean, boolean isSelected, final int position) {
        tvDpmName.setText(dpmBean);
        if (isSelected) {
            tvDpmName.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            tvDpmName.setBackgroundColor(context.getResources().getColor(R.color.check_bg));
        } else {
            tvDpmName.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            tvDpmName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Set again on every bind so the posted string and position belong to the current binding,
        // not to a row this view showed before it was recycled.
        tvDpmName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DpmEvent(dpmBean, 1991, position));
            }
        });
    }
}
