/*
 * Recycler adapter whose items are drawable resource ids, each shown as one image.
 * onCreateViewHolder ignores the view type and builds a holder that inflates the item layout and
 * finds its image view once. bindData then puts the item's id into that image.
 */
package com.soltalor.bld.fragment.jd;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;

public class JDTejiaAdapter extends BaseRVAdapter<Integer> {

    @NonNull
    @Override
    public BaseViewHolder<Integer> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JDTejiaViewHolder(parent);
    }

    public class JDTejiaViewHolder extends BaseViewHolder<Integer> {

        private ImageView ivBand;

        public JDTejiaViewHolder(ViewGroup parent) {
            super(parent.getContext(), parent, R.layout.item_tejia);

            ivBand = itemView.findViewById(R.id.iv_band);
        }

        @Override
        public void bindData(@DrawableRes Integer res, final boolean isClick, final int position) {
            ivBand.setImageResource(res);
        }
    }
}
