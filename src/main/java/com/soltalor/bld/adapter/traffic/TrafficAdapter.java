/*
 * Lays out the traffic purchase screen as one RecyclerView with a fixed order of rows: a title at
 * position 0, one button per product at positions 1 to n, a description at n+1 and the
 * phone/password input at n+2. With n = 4 products, positions 1 to 4 are products, 5 is the
 * description, 6 is the input and the count is 7. The selection, the description text and the
 * password flag are stored here and passed to the holders on each bind. The three fixed rows hide
 * themselves when the product list is empty.
 */
package com.soltalor.bld.adapter.traffic;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.traffic.TrafficListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量
 */
public class TrafficAdapter extends RecyclerView.Adapter {

    /**
     * Selection is kept as an adapter position. The product index is position - 1, so 2 selects
     * the second product. The value is not checked against the list size.
     */
    private int currentPosition = 2;//默认选中position=2（标题占一项）
    private boolean ifNeedPassWord = false;//默认不需要流量密码，也就不需要显示密码输入框

    /**
     * Holds the products in display order, so list index i is shown at adapter position i + 1.
     */
    private List<TrafficListBean.ListBean> trafficTestBeanList = new ArrayList<>();
    private String desc;

    public void setDesc(String desc) {
        this.desc = desc;
        // Only the description row, at n + 1, is redrawn. The call therefore relies on the list
        // size not having changed since the last full refresh.
        notifyItemChanged(trafficTestBeanList.size() + 1);
    }

    public void setIfNeedPassWord(boolean ifNeedPassWord) {
        this.ifNeedPassWord = ifNeedPassWord;
        // A full refresh is used because the flag changes the input row, which is rebound along
        // with all the others.
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        // Setting the same position again skips the refresh.
        if (currentPosition != this.currentPosition) {
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * 判断当前位置是否为选中条目
     */
    private boolean isCurrentPositionSelected(int thisPosition){
        return thisPosition == currentPosition;
    }

    public void onRefresh(List<TrafficListBean.ListBean> trafficBeanList) {
        // A null list keeps the current products, but the rows are still refreshed.
        if (trafficBeanList != null) {
            trafficTestBeanList.clear();
            trafficTestBeanList.addAll(trafficBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * The values are compared against getItemViewType's results. Position 0 depends on ITEM_TITLE
     * staying 0.
     */
    private static final int ITEM_TITLE = 0;
    private static final int ITEM_TYPE_TRAFFIC = 2;
    private static final int ITEM_DESC = 3;
    private static final int ITEM_PHONE_AND_PASSWORD = 4;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TITLE:
                return new TrafficProductTitleViewHolder(parent);
            case ITEM_TYPE_TRAFFIC:
                return new TrafficProductListViewHolder(parent);
            case ITEM_DESC:
                return new TrafficProductDesViewHolder(parent);
            case ITEM_PHONE_AND_PASSWORD:
                return new TrafficPhoneInputViewHolder(parent);

            default:
                return null;
        }
    }

    private boolean ifHasProduct() {
        return trafficTestBeanList.size() > 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TITLE:
                TrafficProductTitleViewHolder titleViewHolder = (TrafficProductTitleViewHolder) holder;
                titleViewHolder.bindData(ifHasProduct());
                break;
            case ITEM_TYPE_TRAFFIC:
                TrafficProductListViewHolder trafficViewHolder = (TrafficProductListViewHolder) holder;
                // position - 1 turns the adapter position into a list index, while the selection
                // check uses the adapter position itself.
                trafficViewHolder.bindData(trafficTestBeanList.get(position - 1), position, isCurrentPositionSelected(position));
                break;
            case ITEM_DESC:
                TrafficProductDesViewHolder descViewHolder = (TrafficProductDesViewHolder) holder;
                // The description row gets the product flag too, so it hides when there are no
                // products.
                descViewHolder.bindData(desc, ifHasProduct());
                break;
            case ITEM_PHONE_AND_PASSWORD:
                TrafficPhoneInputViewHolder phoneViewHolder = (TrafficPhoneInputViewHolder) holder;
                phoneViewHolder.bindData(ifNeedPassWord, ifHasProduct());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 falls through this empty branch and is returned as is, giving 0, which equals
        // ITEM_TITLE.
        if (position <= 0){}
        else if (position < trafficTestBeanList.size() + 1) {
            return ITEM_TYPE_TRAFFIC;
        }else if (position == trafficTestBeanList.size() + 1){
            return ITEM_DESC;
        }else if (position == trafficTestBeanList.size() + 2){
            return ITEM_PHONE_AND_PASSWORD;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        // The three fixed rows are always counted, so an empty list still yields 3 items, which
        // hide themselves on binding.
        return trafficTestBeanList.size() + 3;
    }
}
