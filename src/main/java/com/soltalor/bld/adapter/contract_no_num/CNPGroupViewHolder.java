/*
 * Inflates one group row, fills its picture and group name from a ContractPhoneBean, and turns a
 * tap on the row into a ContractNSEvent on the default EventBus. Picasso fetches the picture using
 * the bean's show-picture file id.
 */
package com.soltalor.bld.adapter.contract_no_num;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.event.ContractNSEvent;
import com.soltalor.bld.tinkerpatch.App;

import org.greenrobot.eventbus.EventBus;

/**
 * 无号选达分类适配器viewHolder
 */
public class CNPGroupViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_phone_contract_picture)
    ImageView ivPhoneContractPicture;
    @BindView(R.id.tv_contract_phone_desc)
    TextView tvContractPhoneDesc;

    /**
     * The row is inflated with attachToRoot false so the RecyclerView attaches it itself.
     * ButterKnife then fills the two annotated view fields, which must exist in
     * item_phone_contract.
     */
    public CNPGroupViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_contract, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final ContractPhoneBean listBean, final int position) {
        // The image is requested at 200 by 200 pixels and loaded through the application context,
        // not the row's context.
        Picasso.with(App.getContext()).load("http://file.images.example/image/getImage?imageId=" + listBean.getATTR_MAP().getSHOW_PICTURE_FILE_ID()).resize(200, 200).into(ivPhoneContractPicture);
        tvContractPhoneDesc.setText(listBean.getGROUP_NAME());
        // The listener is replaced on every bind, so a tap posts the bean and the position passed
        // to the latest bindData call.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ContractNSEvent(position, listBean));
            }
        });

    }
}
