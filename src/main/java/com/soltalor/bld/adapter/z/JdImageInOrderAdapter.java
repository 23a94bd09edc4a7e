package com.soltalor.bld.adapter.z;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

/**
 * Grid of an order's photos: each item is an image file id, loaded from the image service.
 */
public class JdImageInOrderAdapter extends BaseRVAdapter<String> {

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(parent);
    }

    class ImageViewHolder extends BaseViewHolder<String> {
        ImageView ivImg;

        ImageViewHolder(ViewGroup parent) {
            super(parent, R.layout.dialog_img, JdImageInOrderAdapter.this.getListener());
            ivImg = itemView.findViewById(R.id.iv_img);
        }

        @Override
        public void bindData(String fileId, boolean isSelected, int position) {
            super.bindData(fileId, isSelected, position);
            Picasso.with(getContext()).load(FlavorConfig.SERVER.CDN_URL + fileId).into(ivImg);
        }
    }
}
