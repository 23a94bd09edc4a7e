/*
 * Shows one contract phone as a market row with its picture and group name; the price view is
 * hidden. Views are bound once in the constructor, and bindData resets each view for whichever
 * bean the reused row now shows.
 */
package com.soltalor.bld.fragment.z.market.contract;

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
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.util.ImageUtil;
import com.squareup.picasso.Picasso;

public class ContractZViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_item_pic)         ImageView ivItemPic;
    @BindView(R.id.tv_item_name)        TextView tvItemName;
    @BindView(R.id.tv_price)            TextView tvPrice;

    private Context context;

    public ContractZViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_market_list, parent, false));
        ButterKnife.bind(this, itemView);

        context = parent.getContext();
    }

    public void bindData(final ContractPhoneBean contractPhoneBean) {
        // The image id is read from the bean's attribute map, so that map must be present whenever
        // hasPic is true.
        if (contractPhoneBean.hasPic()) {
            ImageUtil.loadImage("http://files.example/image/getImage?imageId=" + contractPhoneBean.getATTR_MAP().getSHOW_PICTURE_FILE_ID(), ivItemPic);
        } else {
            // Cancels any Picasso load still pending from an earlier bean in this recycled row, so
            // that image can't appear after the view is cleared.
            Picasso.with(context).cancelRequest(ivItemPic);
            ivItemPic.setImageDrawable(null);
        }

        // The group name is set as is with no placeholder, so an empty name leaves the label
        // blank.
        tvItemName.setText(contractPhoneBean.getGROUP_NAME());

        // GONE hides the price and frees its space in the layout.
        tvPrice.setVisibility(View.GONE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
