/*
 * Renders one NumBean as a row showing its number and its type, and answers touch-helper
 * callbacks. A tap posts the row position on the default EventBus, so subscribers receive it by
 * Integer type. The row is shown activated while the touch helper marks it selected. When the
 * helper reports a removal, a FusionNumAddBtnEvent is posted.
 */
package com.soltalor.bld.adapter.fusion.unicom.formal;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.ItemTouchHelperViewHolder;
import com.soltalor.bld.bean.adsl.fusion.num.NumBean;
import com.soltalor.bld.event.FusionNumAddBtnEvent;

import org.greenrobot.eventbus.EventBus;

public class NumberSelectorViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    @BindView(R.id.tv_number_type)
    TextView tvNumberType;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    public NumberSelectorViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unicom_fusion_add, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * A click posts the bare Integer position on EventBus. An empty num or type clears that view's
     * text.
     */
    public void bindData(NumBean number, final int position) {
        // The listener is replaced on each bind so the posted position matches the row's current
        // binding.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(position);
            }
        });
        // Both text views are set on every bind, null included, so a recycled row never keeps text
        // from an earlier entry.
        if (!TextUtils.isEmpty(number.getNum())) {
            tvNumber.setText(number.getNum());
        } else {
            tvNumber.setText(null);
        }

        if (!TextUtils.isEmpty(number.getType())) {
            tvNumberType.setText(number.getType());
        } else {
            tvNumberType.setText(null);
        }
    }

    @Override
    public void onSelected(boolean selected) {
        // Activated mirrors selected, so deselecting clears it again.
        if (selected) {
            itemView.setActivated(true);
        } else {
            itemView.setActivated(false);
        }
    }

    public interface CheckListener {
        void check(int position, boolean isChecked);
    }

    /**
     * The event is built with no arguments, so it does not name which row was removed.
     */
    @Override
    public void remove() {
        //通知某个item删除了
        EventBus.getDefault().post(new FusionNumAddBtnEvent());
    }
}
