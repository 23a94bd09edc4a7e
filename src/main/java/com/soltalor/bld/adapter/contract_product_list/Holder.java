/*
 * View holder stored as the tag of a product child row. getChildView fills these three views once
 * per inflated row and sets the inherited position and id on each bind.
 */
package com.soltalor.bld.adapter.contract_product_list;

import android.widget.ImageView;
import android.widget.TextView;

import com.raldazo.jnlibs.holder.JnHolder;

public class Holder extends JnHolder {
    public ImageView ivProductLogo;
    public TextView tvProductName;
    public TextView tvProductDesc;
}
