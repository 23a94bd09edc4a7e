/*
 * Shows the user's saved bank cards as a list, one row per MyBankListData.DataBean, with the bank
 * logo, bank name and card number. Tapping a row sends the bean and its position to the base
 * adapter's listener. Tapping the row's delete button sends the card code, bank name and card
 * number to the DeleteInterface set through setmDeleteInterface. Both callbacks are null-checked
 * only when a click happens, so they can be set or replaced after rows are bound.
 */
package com.soltalor.bld.activity.withdraw.mybindbanks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.xb.R;
import com.squareup.picasso.Picasso;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.mybanks.MyBankListData;

public class MyBindBanksAdapter extends BaseRVAdapter<MyBankListData.DataBean> {


    /**
     * One delete callback shared by every row; it is read at click time, so setting it later also
     * works for rows already on screen.
     */
    private DeleteInterface mDeleteInterface;

    public void setmDeleteInterface(DeleteInterface deleteInterface) {
        this.mDeleteInterface = deleteInterface;
    }

    public interface DeleteInterface {
        void delete(String bankCode,String bankName,String cardNo);
    }
    @Override
    public BaseViewHolder<MyBankListData.DataBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBindBanksViewHolder(parent);
    }

    class MyBindBanksViewHolder extends BaseViewHolder<MyBankListData.DataBean> {

        /**
         * These initializers run after the super constructor has inflated item_my_bank, so
         * itemView already exists when the lookups happen.
         */
        private ImageView icon = itemView.findViewById(R.id.icon);
        private TextView bankName = itemView.findViewById(com.soltalor.jdtx.R.id.name);
        private Button delete = itemView.findViewById(com.soltalor.bld.R.id.delete);
        private TextView cardNo = itemView.findViewById(com.soltalor.jdtx.R.id.card_no);
        public MyBindBanksViewHolder(ViewGroup parent) {
            super(parent.getContext(), parent, com.soltalor.bld.R.layout.item_my_bank);
        }

        @Override
        public void bindData(final MyBankListData.DataBean dataBean, boolean selected, final int position) {
            try {
                // The full image address is the base_url string resource followed by the bean's
                // logo path.
                Picasso.with(getContext()).load(getContext().getString(com.soltalor.bld.R.string.base_url)+dataBean.getBANK_LOGO_APP()).into(icon);
                // Both listeners are replaced on each bind, so a recycled row reports its current
                // bean and position rather than those of an earlier item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener() != null) {
                            getListener().onRecyclerViewCLick(dataBean,position);
                        }
                    }
                });
                cardNo.setText(dataBean.getCARD_NO());
                bankName.setText(dataBean.getBANK_NAME());
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeleteInterface!=null)
                        mDeleteInterface.delete(dataBean.getBANK_CARD_CODE(),dataBean.getBANK_NAME(),dataBean.getCARD_NO());
                    }
                });
            } catch (Throwable throwable) {

            }

        }
    }
}
