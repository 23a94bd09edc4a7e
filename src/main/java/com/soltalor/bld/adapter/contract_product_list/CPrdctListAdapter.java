/*
 * Feeds an ExpandableListView with contract products grouped into JnGpBean groups by the
 * JnGroupByColHandler that getHandler builds from the raw product list. Group rows show a title
 * and an initial badge. Child rows show a product's logo, name and optional description. The
 * inherited group, data, inflater and defaultBean fields supply the group beans, per-group product
 * lists, the layout inflater and the product to mark.
 */
package com.soltalor.bld.adapter.contract_product_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.adapter.JnExListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.grouper.JnGroupByColHandler;
import com.raldazo.jnlibs.holder.JnGpHolder;
import com.raldazo.jnlibs.utils.JnImageUtils;

import java.util.List;

/**
 * 合约产品适配器
 */
public class CPrdctListAdapter extends JnExListAdapter<ContractProductBean, JnGpBean, JnGroupByColHandler<ContractProductBean, JnGpBean>> {

    /**
     * Called by the base adapter with the product list. Grouping follows whatever
     * JnGroupByColHandler does with JnGpBean.
     */
    @Override
    protected JnGroupByColHandler<ContractProductBean, JnGpBean> getHandler(List<ContractProductBean> list) {
        return new JnGroupByColHandler<ContractProductBean, JnGpBean>(list, JnGpBean.class);
    }

    public CPrdctListAdapter(Context ctx) {
        super(ctx);
    }

    public CPrdctListAdapter(Context ctx, ExpandableListView ex) {
        super(ctx, ex);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {
        // A recycled view is reused as is, and only its text and logo are overwritten below.
        if (view == null) {
            view = inflater.inflate(R.layout.group_product, null);
        }
        JnGpBean gpBean = group.get(groupPosition);

        // A fresh JnGpHolder is built on each call and never stored as a tag, so it only names the
        // two views for this call.
        JnGpHolder holder = new JnGpHolder();
        holder.tvGpTitle = view.findViewById(R.id.tvProductGroupName);
        holder.ivGpLogo = view.findViewById(R.id.ivLogo);
        holder.tvGpTitle.setText(gpBean.getGpTitle());

        // The logo is a round badge of the title's first character, coloured by that character, so
        // the same initial always gets the same colour. A null or empty title clears the logo
        // the reused view already held.
        if (gpBean.getGpTitle() != null && gpBean.getGpTitle().length() > 0) {
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound((gpBean.getGpTitle().substring(0, 1)), ColorGenerator.MATERIAL.getColor(gpBean.getGpTitle().substring(0, 1)));
            holder.ivGpLogo.setImageDrawable(drawable);
        } else {
            holder.ivGpLogo.setImageDrawable(null);
        }

        return view;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view gets its Holder built once and stored as the tag. A recycled view returns
        // that same Holder, so the findViewById lookups are not repeated.
        Holder childHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product, null);
            childHolder = new Holder();

            childHolder.ivProductLogo = convertView.findViewById(R.id.ivProductLogo);
            childHolder.tvProductName = convertView.findViewById(R.id.tvProductName);
            childHolder.tvProductDesc = convertView.findViewById(R.id.tvProductInfo);
            convertView.setTag(childHolder);
        } else {
            childHolder = (Holder) convertView.getTag();
        }
        ContractProductBean data = this.data.get(groupPosition)
                .get(childPosition);
        // Position and product code are kept on the holder so code reading the row's tag later can
        // tell which product it shows.
        childHolder.position = childPosition;
        childHolder.id = data.getPRODUCT_CODE();
        TextDrawable drawable;
        // The product whose code equals defaultBean's code gets a check-mark badge instead of its
        // initial. With no defaultBean, every row shows its initial.
        if (defaultBean != null && data.getPRODUCT_CODE().equals(defaultBean.getPRODUCT_CODE())) {
            drawable = JnImageUtils.text2Drawable("√");
        } else {
            // An empty name falls back to the character 套. Otherwise the badge is the name's first
            // character, and the full name is passed as the second argument. For example, the name
            // "Plan A" gives the badge "P".
            drawable = JnImageUtils.text2Drawable("".equals(data.getPRODUCT_NAME()) ? "套" : data.getPRODUCT_NAME().substring(0, 1), data.getPRODUCT_NAME());
        }
        childHolder.ivProductLogo.setImageDrawable(drawable);
        childHolder.tvProductName.setText(data.getPRODUCT_NAME());
        // With no description the line is hidden and the row shrinks. The else branch makes a
        // recycled row's hidden line visible again.
        if (TextUtils.isEmpty(data.getPRODUCT_APP_DESC())) {
            childHolder.tvProductDesc.setVisibility(View.GONE);
        } else {
            XhUtils.setTextViewFormatText(childHolder.tvProductDesc, data.getPRODUCT_APP_DESC());
            childHolder.tvProductDesc.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
