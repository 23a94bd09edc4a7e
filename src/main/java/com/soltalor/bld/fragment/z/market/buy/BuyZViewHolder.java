/*
 * Shows one market item as a row with its picture, name and price, and opens the buy screen for
 * that item when tapped. The constructor inflates the row and binds its views once. The adapter
 * then calls bindData each time the row is reused for another item, so every branch resets what an
 * earlier item may have set.
 */
package com.soltalor.bld.fragment.z.market.buy;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.z.BuyZActivity;
import com.soltalor.bld.bean.market.MarketItemBean;
import com.soltalor.bld.util.ImageUtil;
import com.squareup.picasso.Picasso;

public class BuyZViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_item_pic)         ImageView ivItemPic;
    @BindView(R.id.tv_item_name)        TextView tvItemName;
    @BindView(R.id.tv_price)            TextView tvPrice;

    private Context context;

    public BuyZViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_market_list, parent, false));
        ButterKnife.bind(this, itemView);
        context = parent.getContext();
    }

    public void bindData(final MarketItemBean marketItemBean) {
        // The picture is requested by the item's image id appended to a fixed image address.
        if (marketItemBean.hasPic()) {
            ImageUtil.loadImage("http://files.example/image/getImage?imageId=" + marketItemBean.getITEM_PICTURE(), ivItemPic);
        } else {
            // A recycled row may still have a Picasso load pending for an earlier item; cancelling
            // it keeps that image from landing here after the view is cleared.
            Picasso.with(context).cancelRequest(ivItemPic);
            ivItemPic.setImageDrawable(null);
        }

        // TextUtils.isEmpty treats null as empty, so both null and "" fall back to the placeholder
        // label; the price below falls back the same way.
        if (!TextUtils.isEmpty(marketItemBean.getITEM_NAME())) {
            tvItemName.setText(marketItemBean.getITEM_NAME());
        } else {
            tvItemName.setText("移动产品");
        }

        if (!TextUtils.isEmpty(marketItemBean.getPRICE())) {
            tvPrice.setText(marketItemBean.getPRICE());
        } else {
            tvPrice.setText("0.00元");
        }

        // A new listener is set on each bind, so a tap always carries the item now shown. The bean
        // goes into the intent under the "group" key.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuyZActivity.class);
                intent.putExtra("group", marketItemBean);
                context.startActivity(intent);
            }
        });
    }
}
