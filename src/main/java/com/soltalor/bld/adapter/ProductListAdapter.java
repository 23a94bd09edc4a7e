/*
 * Shows products in an expandable list grouped by a column. getHandler wraps the product list in a
 * JnGroupByColHandler that yields JnGpBean groups. Group rows show the group title with a round
 * badge of its first character, and child rows show a product name with an optional description.
 * Child views are reused through the Holder in the view tag, while group views build a fresh
 * holder on every call.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.raldazo.jnlibs.adapter.JnExListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.grouper.JnGroupByColHandler;
import com.raldazo.jnlibs.holder.JnGpHolder;
import com.raldazo.jnlibs.holder.JnHolder;

import java.util.List;

public class ProductListAdapter extends JnExListAdapter<ProductBean, JnGpBean, JnGroupByColHandler<ProductBean, JnGpBean>> {

    public ProductListAdapter(Context context) {
        super(context);
    }

    public ProductListAdapter(Context context, ExpandableListView listView) {
        super(context, listView);
    }

    @Override
    protected JnGroupByColHandler<ProductBean, JnGpBean> getHandler(List<ProductBean> list) {
        // Called with the product list to build the grouping; JnGpBean.class is the group bean
        // type given to the handler.
        return new JnGroupByColHandler<ProductBean, JnGpBean>(list, JnGpBean.class);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_product, null);
        }

        JnGpBean gpBean = group.get(groupPosition);
        // The group holder is not stored in a tag, so both views are looked up again on every
        // call.
        JnGpHolder gpHolder = new JnGpHolder();
        gpHolder.tvGpTitle = convertView.findViewById(R.id.tvProductGroupName);
        gpHolder.ivGpLogo = convertView.findViewById(R.id.ivLogo);

        gpHolder.tvGpTitle.setText(gpBean.getGpTitle());
        // The title's first character is used as both badge text and colour key, so groups
        // starting with the same character share a colour. An empty title throws
        // StringIndexOutOfBoundsException.
        TextDrawable textDrawable = TextDrawable.builder().buildRound(gpBean.getGpTitle().substring(0, 1),
                ColorGenerator.MATERIAL.getColor(gpBean.getGpTitle().substring(0, 1)));
        gpHolder.ivGpLogo.setImageDrawable(textDrawable);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product, null);

            holder = new Holder();
            holder.ivProductLogo = convertView.findViewById(R.id.ivProductLogo);
            holder.tvProductName = convertView.findViewById(R.id.tvProductName);
            holder.tvProductDesc = convertView.findViewById(R.id.tvProductInfo);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // data is indexed first by group, then by child, matching the positions the list view
        // passes in.
        ProductBean bean = data.get(groupPosition).get(childPosition);

        holder.position = childPosition;
        // The holder records PRODUCT_CODE as its id and the position inside the group, not a flat
        // index.
        holder.id = bean.getPRODUCT_CODE();

        TextDrawable textDrawable = TextDrawable.builder().buildRound("套", Color.GRAY);
        holder.ivProductLogo.setImageDrawable(textDrawable);
        holder.tvProductName.setText(bean.getPRODUCT_NAME());
        // A null or empty description hides the info line, so a reused row drops the text of the
        // product it showed before.
        if (bean.getPRODUCT_APP_DESC() != null && !"".equals(bean.getPRODUCT_APP_DESC())) {
            holder.tvProductDesc.setText(bean.getPRODUCT_APP_DESC());
            holder.tvProductDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvProductDesc.setVisibility(View.GONE);
        }

        return convertView;
    }

    protected class Holder extends JnHolder {
        public ImageView ivProductLogo;
        public TextView tvProductName;
        public TextView tvProductDesc;
    }

}
