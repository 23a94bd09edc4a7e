package com.soltalor.bld.adapter.market.shopcart;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.ItemTouchHelperViewHolder;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.market.shopcart.ShoppingCartListBean;
import com.soltalor.bld.bl.ShoppingCartBl;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * Cart row. Checkbox changes go to the listener by position, and a swipe deletes the item by its
 * code.
 */
public class ShoppingCartViewHolder extends BaseViewHolder<ShoppingCartListBean.ListBean> implements ItemTouchHelperViewHolder {
    @BindView(R.id.check_product)
    AppCompatCheckBox checkProduct;
    @BindView(R.id.iv_product_picture)
    AppCompatImageView ivProductPicture;
    @BindView(R.id.tv_product_name)
    AppCompatTextView tvProductName;
    @BindView(R.id.tv_product_desc)
    AppCompatTextView tvProductDesc;
    @BindView(R.id.tv_product_price)
    AppCompatTextView tvProductPrice;

    public CheckListener getListener() {
        return listener;
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    private CheckListener listener;

    private String itemCode;
    private ShoppingCartListBean.ListBean bean;
    private int position;

    @Override
    public void onSelected(boolean ready) {
        if (ready) {
            itemView.setActivated(true);
        } else {
            itemView.setActivated(false);
        }
    }

    @Override
    public void remove() {
        // The swipe takes the row out of the list. When the delete fails the item stays in the cart,
        // so the error is shown and the row goes back where it was, checked as it was.
        final ShoppingCartListBean.ListBean removed = bean;
        final int at = getAdapterPosition();
        final boolean checked = checkProduct.isChecked();
        ShoppingCartBl.deleteCartItem(itemCode, new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.restore(at, removed, checked);
                }
            }
        });
    }

    public ShoppingCartViewHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.item_shopping_cart);
    }

    @Override
    public void bindData(ShoppingCartListBean.ListBean bean, boolean isChecked, final int position) {
        // itemCode always follows the bound item. An empty picture, name or price clears its view
        // so a recycled row shows nothing from an earlier binding.
        itemCode = bean.getITEM_CODE();
        this.bean = bean;
        if (!TextUtils.isEmpty(bean.getITEM_PICTURE())) {
            // The picture value is an image id appended to the query string. The image is scaled
            // to 100x100 and centre-cropped, with a placeholder shown while it loads.
            Uri uri = Uri.parse("http://file.example/image/getImage?imageId=" + bean.getITEM_PICTURE());
            Picasso.with(getContext()).load(uri).resize(100, 100).placeholder(R.mipmap.image_holder).centerCrop().into(ivProductPicture);
        } else {
            Picasso.with(getContext()).cancelRequest(ivProductPicture);
            ivProductPicture.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(bean.getITEM_NAME())) {
            tvProductName.setText(bean.getITEM_NAME());
        } else {
            tvProductName.setText("");
        }
        if (!TextUtils.isEmpty(bean.getFEE())) {
            tvProductPrice.setText(bean.getFEE());
        } else {
            tvProductPrice.setText("");
        }
        this.position = position;
        // drop the listener of a recycled binding so it does not report the old position
        checkProduct.setOnCheckedChangeListener(null);
        checkProduct.setChecked(isChecked);
        // The listener captures this binding's position, so each rebind replaces it with the new
        // row's index.
        checkProduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (listener != null) {
                    listener.check(position, b);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the box, which runs the same change listener
                // as a direct tap.
                checkProduct.setChecked(!checkProduct.isChecked());
            }
        });
    }


    /**
     * Implemented by the adapter, which keeps its check flags in step with the boxes and puts back
     * a row whose delete failed.
     */
    interface CheckListener {
        void check(int position, boolean isChecked);

        void restore(int position, ShoppingCartListBean.ListBean bean, boolean isChecked);
    }
}
