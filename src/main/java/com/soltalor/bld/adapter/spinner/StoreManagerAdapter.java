/*
 * Fills a spinner with store type names taken from the list inherited from SpinnerAdapter. Each
 * row view carries a ViewHolder in its tag, so a recycled view is only rebound with new text.
 */
package com.soltalor.bld.adapter.spinner;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.OnItemClickListener;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.asdl.base.SpinnerAdapter;
import com.soltalor.bld.bean.z.store.StoreTypeListBean;

public class StoreManagerAdapter extends SpinnerAdapter<StoreTypeListBean.ListBean> {
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates with the parent for layout params but without attaching, then stores the holder
        // so later calls can skip the lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position must lie within the inherited list.
        viewHolder.bindData(list.get(position),position);
        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter; it only keeps the bound text view for one
     * row.
     */
    static class ViewHolder{
        private View itemView;
        private OnItemClickListener<StoreTypeListBean.ListBean> listener;

        @BindView(R.id.tv_item_region)
        AppCompatTextView tvItemRegion;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows only the NAME field; a null name just clears the text.
         */
        public void bindData(final StoreTypeListBean.ListBean bean, int bindPosition) {
            tvItemRegion.setText(bean.getNAME());
        }
    }


}
