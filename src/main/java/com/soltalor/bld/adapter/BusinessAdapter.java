package com.soltalor.bld.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.MenuListBean;
import com.raldazo.jnlibs.utils.JnImageUtils;

/**
 * The home screen's business menu: each entry shows its name under a round badge with its first
 * character; a tap goes to the adapter's listener.
 */
public class BusinessAdapter extends BaseRVAdapter<MenuListBean.MenuBean> {

    @NonNull
    @Override
    public BaseViewHolder<MenuListBean.MenuBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BusinessViewHolder(parent, listener);
    }

    public class BusinessViewHolder extends BaseViewHolder<MenuListBean.MenuBean> {
        private ImageView ivLogo;
        private TextView tvName;

        public BusinessViewHolder(ViewGroup parent, OnRecyclerViewClickListener<MenuListBean.MenuBean> listener) {
            super(parent, R.layout.item_business, listener);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bindData(MenuListBean.MenuBean bean, boolean isSelected, int position) {
            super.bindData(bean, isSelected, position);
            String name = bean.getNAME() == null ? "" : bean.getNAME();
            tvName.setText(name);
            ivLogo.setImageDrawable(JnImageUtils.text2Drawable(name.isEmpty() ? "" : name.substring(0, 1),
                    ColorGenerator.MATERIAL.getColor(bean.getMENU_CODE())));
        }
    }
}
