/*
 * A RecyclerView adapter for wallet transaction records. Every view type gets the same holder,
 * which inflates the row layout and finds its title, date and amount views once. bindData copies
 * the transaction type name, time string and pay value into those views.
 */
package com.soltalor.bld.fragment.jd.wallet;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.wallet.TransactionBean;
import com.soltalor.jdtx.R;

public class WalletRecordAdapter extends BaseRVAdapter<TransactionBean> {
    @NonNull
    @Override
    public BaseViewHolder<TransactionBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout.
        return new WalletRecordViewHolder(parent);
    }

    public class WalletRecordViewHolder extends BaseViewHolder<TransactionBean> {
        private TextView title;
        private TextView date;
        private TextView count;

        public WalletRecordViewHolder(ViewGroup parent) {
            // The layout and the date and count ids come from com.soltalor.bld.R, while tv_title
            // comes from the imported com.soltalor.jdtx.R. All three must resolve inside
            // layout_item_mingxi.
            super(parent.getContext(), parent, com.soltalor.bld.R.layout.layout_item_mingxi);
            title = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(com.soltalor.bld.R.id.tv_date);
            count = itemView.findViewById(com.soltalor.bld.R.id.tv_count);
        }

        @Override
        public void bindData(TransactionBean data, boolean isSelected, int position) {
            // Any Throwable raised while binding is printed and swallowed. A failure partway
            // through can leave a row only partly updated.
            try {
                // When data is null the views are left as they are, so a recycled row keeps the
                // texts from its earlier item.
                if (data != null){
                    title.setText(data.getTRANSACTION_TYPE_NAME());
                    date.setText(data.getTRANSACTION_TIME_STR());
                    count.setText(data.getPAY());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
