/*
 * Shows one contract product row: its name, a hidden logo, and a check mark when the row is the
 * selected one. A tap posts an event on the default EventBus carrying the product and its
 * position; the check mark changes only after the adapter gets the new position and rebinds.
 */
package com.soltalor.bld.fragment.z.market.contract_prdct;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;
import com.soltalor.bld.event.z.PrdctOfContractZEvent;

import org.greenrobot.eventbus.EventBus;

public class PrdctZViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_name_of_model)        TextView tvNameOfModel;
    @BindView(R.id.iv_logo)                 ImageView ivLogo;
    @BindView(R.id.iv_select)               ImageView ivSelect;

    private Context context;

    public PrdctZViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_model_z, parent, false));
        ButterKnife.bind(this, itemView);
        context = parent.getContext();
    }

    public void bindData(final ContractProductBean contractPhoneBean, final int position, boolean checked) {
        tvNameOfModel.setText(contractPhoneBean.getShowName());
        // The logo is hidden on every bind, so no product row shows it.
        ivLogo.setVisibility(View.GONE);

        // Both branches set the mark, so a recycled row never keeps the mark from an earlier
        // product.
        if (checked) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
        }

        // The bean and position are the values captured at this bind; each rebind replaces the
        // listener with the current values.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送合约选择事件，刷新
                EventBus.getDefault().post(new PrdctOfContractZEvent(contractPhoneBean, position));
            }
        });
    }
}
