/*
 * Holds the name view of one drop-down row and styles it as selected or not. On a click it posts
 * the row's text on the default EventBus, so subscribers learn which entry was picked.
 */
package com.soltalor.bld.adapter.market.dpm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;

import org.greenrobot.eventbus.EventBus;

public class DropMenuViewHolder {
    @BindView(R.id.tv_dpm_name)
    TextView tvDpmName;
    private Context context;

    DropMenuViewHolder(View itemView) {
        // Binding must run before bindData, which uses the bound name view.
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public void bindData(final String s, boolean isSelected) {
        tvDpmName.setText(s);
        // Both colours are set in each branch because a reused row may still carry the other
        // state's styling.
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
                EventBus.getDefault().post(s);
            }
        });
    }
}
