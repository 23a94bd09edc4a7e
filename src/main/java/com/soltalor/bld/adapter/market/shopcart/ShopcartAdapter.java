/*
 * Holds the cart items and a parallel list of check flags of the same length and order, and
 * renders each pair through a ShoppingCartViewHolder. Rows report box changes through check and
 * failed deletes through restore, and ShoppingCartCallBack reports swipes through onItemSwipe. A
 * single box toggle or the select-all posts a ShopCartEvent carrying the whole set of checked
 * items, not just the change.
 */
package com.soltalor.bld.adapter.market.shopcart;

import android.view.ViewGroup;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.market.shopcart.ShoppingCartListBean;
import com.soltalor.bld.event.ShopCartEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopcartAdapter extends BaseRVAdapter<ShoppingCartListBean.ListBean> implements ShoppingCartCallBack.ItemTouchAdapter, ShoppingCartViewHolder.CheckListener {
    private boolean isSumable = false;
    private List<Boolean> checks = new ArrayList<>();
    private boolean switcher;

    @Override
    public void refresh(List<ShoppingCartListBean.ListBean> mStrings) {
        // lists comes from BaseRVAdapter and is created on first use; a null argument leaves it
        // empty.
        if (lists == null) lists = new ArrayList<>();
        lists.clear();
        if (mStrings != null) lists.addAll(mStrings);
        if (checks == null) {
            checks = new ArrayList<>();
        } else {
            checks.clear();
        }
        // Every new item starts unchecked, which keeps checks the same size as lists.
        int lSize = lists.size();
        for (int i = 0; i < lSize; i++) {
            checks.add(false);
        }
        notifyDataSetChanged();
    }


    /**
     * Rewrites the stored flags, redraws, and posts the selection as check does.
     */
    public void allCheckedChanged(boolean checked) {
        if (checks == null) return;
        int size = checks.size();
        for (int i = 0; i < size; i++) {
            checks.set(i, checked);
        }
        notifyDataSetChanged();
        EventBus.getDefault().post(new ShopCartEvent(getCheckedDataIndex()));
    }

    /**
     * @return 选择的Bean 的集合
     */
    public List<ShoppingCartListBean.ListBean> getCheckedDataIndex() {
        List<ShoppingCartListBean.ListBean> mStrings = new ArrayList<>();
        // Takes the item at each index whose flag is true; for example, flags [true, false, true]
        // select items 0 and 2.
        for (int i = 0; i < checks.size(); i++) {
            if (checks.get(i)) {
                mStrings.add(lists.get(i));
            }
        }
        return mStrings;
    }

    @Override
    public BaseViewHolder<ShoppingCartListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        ShoppingCartViewHolder holder = new ShoppingCartViewHolder(parent.getContext(), parent);
        holder.setListener(this);
        return holder;
    }

    /**
     * The cast holds because onCreateViewHolder creates only ShoppingCartViewHolder. Payloads are
     * ignored, so a partial update rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<ShoppingCartListBean.ListBean> holder, int position, List<Object> payloads) {
        ((ShoppingCartViewHolder) holder).bindData(lists.get(position), checks.get(position), position);
    }

    @Override
    public void check(int position, boolean isChecked) {
        if (checks != null) {
            // position is the one the row captured at its last bind, and the range rebinds after a
            // swipe or restore keep it current.
            checks.set(position, isChecked);
        }
        EventBus.getDefault().post(new ShopCartEvent(getCheckedDataIndex()));
    }

    @Override
    public void onItemSwipe(int position) {
        // Removes the same index from both lists to keep them aligned. notifyItemRemoved lets just
        // that row animate out; the rows below are bound again, as their boxes report their index.
        lists.remove(position);
        checks.remove(position);
        notifyItemRemoved(position);
        // Covers the rows from position to the end. For example, removing index 1 of 4 leaves 3
        // rows and rebinds indices 1 and 2.
        notifyItemRangeChanged(position, lists.size() - position);
    }

    @Override
    public void restore(int position, ShoppingCartListBean.ListBean bean, boolean isChecked) {
        // Puts the row back at its old index in both lists, or last if the list has since grown shorter.
        position = Math.min(position, lists.size());
        lists.add(position, bean);
        checks.add(position, isChecked);
        notifyItemInserted(position);
        // Only the rows after the inserted one have shifted. For example, restoring at 1 into 3
        // items gives 4 and rebinds indices 2 and 3.
        notifyItemRangeChanged(position + 1, lists.size() - position - 1);
    }


}
