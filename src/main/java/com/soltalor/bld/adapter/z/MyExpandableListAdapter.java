/*
 * Supplies views for an ExpandableListView of product groups and their products, reading groupList
 * from MyBaseExpandableListAdapter. Group rows inflate group_product and delegate to ViewHolder,
 * and child rows inflate item_product and delegate to ChildViewHolder. Both reuse convertView and
 * keep the holder in its tag, so view lookups happen once per row view. Each child is cast to
 * FusionFormalInitBean.ProductFusionBean before binding.
 */
package com.soltalor.bld.adapter.z;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionFormalInitBean;

public class MyExpandableListAdapter extends MyBaseExpandableListAdapter{
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder groupViewHolder;

        // A null convertView means no recycled view is available, so one is inflated and its
        // holder stored as the tag. Otherwise the tag already holds the holder from that earlier
        // inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_product, parent, false);
            groupViewHolder = new ViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, new or recycled, so a reused view always shows the current
        // group.
        groupViewHolder.bindGroupData(groupList.get(groupPosition));

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Each element of getProductList is cast at bind time, so an element of another type
        // throws ClassCastException here.
        childViewHolder.bindChildData((FusionFormalInitBean.ProductFusionBean) groupList.get(groupPosition).getProductList().get(childPosition));

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static
    class ChildViewHolder {
        @BindView(R.id.ivProductLogo)
        ImageView ivProductLogo;
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvProductInfo)
        TextView tvProductInfo;

        ChildViewHolder(View item) {
            ButterKnife.bind(this, item);
        }

        void bindChildData(FusionFormalInitBean.ProductFusionBean childData) {
            // Every child gets the same grey badge with a fixed character, unlike the name-derived
            // badges of the AdslPayZ holders.
            TextDrawable drawable = TextDrawable.builder().buildRound("套", Color.GRAY);
            ivProductLogo.setImageDrawable(drawable);
            tvProductName.setText(childData.getPRODUCT_NAME());

            // A null or empty description hides the line with GONE, so the row shrinks to the name
            // alone. VISIBLE must be set again because recycled views may have been hidden.
            if (!TextUtils.isEmpty(childData.getPRODUCT_APP_DESC())) {
                tvProductInfo.setVisibility(View.VISIBLE);
                tvProductInfo.setText(childData.getPRODUCT_APP_DESC());
            } else {
                tvProductInfo.setVisibility(View.GONE);
            }
        }
    }

}
