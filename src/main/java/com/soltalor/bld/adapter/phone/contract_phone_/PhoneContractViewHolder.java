/*
 * Draws one contract phone row: a picture fetched by Picasso from an image endpoint keyed by the
 * bean's picture file id, and the group name below it. Tapping the row posts a ContractStep2Event,
 * carrying the row position and the bean, on the default EventBus.
 */
package com.soltalor.bld.adapter.phone.contract_phone_;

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
import com.soltalor.bld.event.ContractStep2Event;
import com.soltalor.bld.tinkerpatch.App;

import org.greenrobot.eventbus.EventBus;

public class PhoneContractViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_phone_contract_picture)
    ImageView ivPhoneContractPicture;
    @BindView(R.id.tv_contract_phone_desc)
    TextView tvContractPhoneDesc;

    /**
     * Inflates against the parent for its layout params without attaching, because RecyclerView
     * attaches the view itself. The views are then bound to the fields.
     */
    public PhoneContractViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_contract, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final ContractPhoneBean listBean, final int position) {
        // The file id from ATTR_MAP is appended to a fixed query URL. The image is resized to 200
        // by 200 pixels before it is shown, and it is loaded through the application context
        // instead of the view's.
        Picasso.with(App.getContext())
                .load("http://file.app.example/image/getImage?imageId=" + listBean.getATTR_MAP().getSHOW_PICTURE_FILE_ID())
                .resize(200, 200)
                .into(ivPhoneContractPicture);
        tvContractPhoneDesc.setText(listBean.getGROUP_NAME());
        // Each bind replaces the listener, so the event always carries the bean and position from
        // the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ContractStep2Event(position, listBean));
            }
        });
    }
}
