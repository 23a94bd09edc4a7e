/*
 * Shows one TestChild as a radio button. When it becomes checked, whether by a tap or by bindData,
 * it posts a ContractChildEvent with the row position on the default EventBus. Unchecking posts
 * nothing.
 */
package com.soltalor.bld.adapter.contract;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.test.TestChild;
import com.soltalor.bld.event.ContractChildEvent;

import org.greenrobot.eventbus.EventBus;

public class ContractChildProductViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.radio_product)
    AppCompatRadioButton radioProduct;


    public ContractChildProductViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_button, parent,false));
        ButterKnife.bind(this,itemView);
    }

    public void bindData(final TestChild child, boolean selected, final int position){
        radioProduct.setText(child.getChildName());
        // Set before setChecked so that the check state applied below reaches this position's
        // listener and not the one left from a recycled row.
        radioProduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    EventBus.getDefault().post(new ContractChildEvent(position));
                }
            }
        });

        // CompoundButton notifies only on a change. So binding row 0 as selected after it was
        // unchecked posts ContractChildEvent(0), while rebinding an already checked row posts
        // nothing.
        radioProduct.setChecked(selected);
    }


}
