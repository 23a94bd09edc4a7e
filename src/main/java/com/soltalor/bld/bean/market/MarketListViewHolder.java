/*
 * Shows one MarketItemBean as a row with a picture, name and price, and opens ShopDetialActivity
 * with the whole item when the row is tapped. The three view fields are filled by
 * MarketListViewHolder_ViewBinding from the layout passed to the base class, so they must be bound
 * before bindData runs.
 */
package com.soltalor.bld.bean.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.market.ShopDetialActivity;
import com.soltalor.bld.adapter.base.BaseViewHolder;

public class MarketListViewHolder extends BaseViewHolder<MarketItemBean> {


    /**
     * Fields are package-private, not private, because the generated binding class in this package
     * assigns them directly.
     */
    @BindView(R.id.iv_item_picture)
    ImageView ivItemPicture;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_price)
    TextView tvItemPrice;

    public MarketListViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_market_list);

    }

    @Override
    public void bindData(final MarketItemBean marketItemBean, boolean isSelected,int currentPosition) {

        // The picture id is appended to the URL as is, so a null id becomes the literal text null
        // in the query.
        Uri uri = Uri.parse("http://images.example/image/getImage?imageId=" + marketItemBean.getITEM_PICTURE());

        // The placeholder stays in the ImageView until the download succeeds, so a failed load
        // still shows a picture.
        Picasso.with(getContext()).load(uri).placeholder(R.mipmap.image_holder).into(ivItemPicture);

        // Empty or null name and price fall back to fixed text, so the row never shows a blank
        // name or price.
        if (!TextUtils.isEmpty(marketItemBean.getITEM_NAME())) {
            tvItemName.setText(marketItemBean.getITEM_NAME());
        } else {
            tvItemName.setText("移动产品");
        }

        if (!TextUtils.isEmpty(marketItemBean.getPRICE())) {
            tvItemPrice.setText(marketItemBean.getPRICE());
        } else {
            tvItemPrice.setText("0.00元");
        }

        // Each bindData call installs a new listener, so a recycled row always opens the item it
        // was bound to most recently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), ShopDetialActivity.class);
                // The receiving activity must read the extra under this exact key, spelling
                // included; passing the item works because MarketItemBean is Serializable.
                intent.putExtra("shopdetial",marketItemBean);
                getContext().startActivity(intent);
            }
        });
    }
}
