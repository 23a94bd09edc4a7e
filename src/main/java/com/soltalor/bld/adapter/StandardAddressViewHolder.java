/*
 * Renders one address row: the full address as text, plus a round letter badge taken from the
 * community name. A click forwards the bean and its position to the listener. The holder keeps its
 * own listener reference instead of passing one to BaseViewHolder.
 */
package com.soltalor.bld.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.BroadStandardAddressListBean;

public class StandardAddressViewHolder extends BaseViewHolder<BroadStandardAddressListBean.ListBean> {

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvProductGroupName)
    TextView tvProductGroupName;
    @BindView(R.id.ivProductFlag)
    ImageView ivProductFlag;

    /**
     * May be null; clicks are then ignored.
     */
    private BaseRVAdapter.OnRecyclerViewClickListener<BroadStandardAddressListBean.ListBean> listener;

    public StandardAddressViewHolder(ViewGroup parent, BaseRVAdapter.OnRecyclerViewClickListener<BroadStandardAddressListBean.ListBean> listener) {
        super(parent.getContext(), parent, R.layout.child_address);
        this.listener = listener;
    }

    @Override
    public void bindData(final BroadStandardAddressListBean.ListBean listBean, boolean selected, final int position) {

        tvProductGroupName.setText(listBean.getRES_ALL_ADDRESS());

        //往列表左侧添加图案
        TextDrawable textDrawable = TextDrawable.builder()
                .buildRound(listBean.getCOMMUNITY().substring(0, 1)
                        , ColorGenerator.MATERIAL.getColor(listBean.getCOMMUNITY().substring(0, 1)));
        // The badge's letter and colour both come from the first character of COMMUNITY, so
        // communities that share a first character share a colour. COMMUNITY must be non-null and
        // non-empty, or substring throws.
        ivLogo.setImageDrawable(textDrawable);

        // Each bind replaces the listener, so the reported position is the one from the latest
        // binding.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecyclerViewCLick(listBean, position);
                }
            }
        });
    }

}
