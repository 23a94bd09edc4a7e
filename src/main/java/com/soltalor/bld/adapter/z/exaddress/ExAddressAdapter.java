/*
 * Feeds a two-level ExpandableListView of regions: each group is a RegionBean, and its children
 * come from that bean's own getRegionBeanList(). Group rows show the name and a round letter
 * badge. Child rows add a hidden RecyclerView whose third-level regions are fetched through
 * BroadBandBl when the row is tapped. Picking a third-level item builds an AddressCCEvent from the
 * group, child and item names and hands it to the listener set by setListener. refreshData
 * replaces the whole list, and click handlers read that list when the click happens, so it must
 * match what is on screen.
 */
package com.soltalor.bld.adapter.z.exaddress;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.ChildAddressAdapter;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.bean.z.RegionBean;
import com.soltalor.bld.bean.z.RegionListBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.event.AddressCCEvent;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.List;

public class ExAddressAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Owned by the adapter: refreshData clears and refills this same instance, so the reference
     * returned by getRegionBeanList stays the live backing list.
     */
    private List<RegionBean> regionBeanList;
    /**
     * May stay null; the child click handler checks it before calling.
     */
    private OnDialogClickListener<AddressCCEvent> listener;
    public void setListener(OnDialogClickListener<AddressCCEvent> listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener<T> {
        void onClick(T event);
    }

    public List<RegionBean> getRegionBeanList() {
        return regionBeanList;
    }
    public ExAddressAdapter(Context context) {
        this.context = context;
        regionBeanList = new ArrayList<>();
    }

    /**
     * A null list leaves the adapter empty rather than failing. Elements are copied into the owned
     * list, so later adds or removes on the caller's list are not seen.
     */
    public void refreshData(List<RegionBean> list) {
        regionBeanList.clear();
        if (list != null)
            regionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return regionBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose sub-list is null reports zero children and so shows nothing when expanded.
        return regionBeanList.get(groupPosition).getRegionBeanList() == null ? 0 : regionBeanList.get(groupPosition).getRegionBeanList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return regionBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return regionBeanList.get(groupPosition).getRegionBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so ids shift whenever refreshData
        // changes the order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExAddressAdapter.ViewHolder holder;
        // Rows are reused: a holder is created once per inflated view and kept in its tag, then
        // rebound to the current group on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_product, parent, false);
            holder = new ExAddressAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExAddressAdapter.ViewHolder) convertView.getTag();
        }
        // 3 装数据
        holder.bindGroupData(regionBeanList.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExAddressAdapter.ChildViewHolder holder;
        // Every REGION_LEVEL value falls to default, so all children use the child_address layout
        // and ChildViewHolder; the cast on reuse relies on that.
        switch (regionBeanList.get(groupPosition).getRegionBeanList().get(childPosition).getREGION_LEVEL()){
            default:
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_address, parent, false);
                    holder = new ExAddressAdapter.ChildViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ExAddressAdapter.ChildViewHolder) convertView.getTag();
                }
                holder.bindGroupData(groupPosition, childPosition, regionBeanList.get(groupPosition).getRegionBeanList().get(childPosition));
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Non-static so its handlers can reach the adapter's context, listener and regionBeanList.
     */
    class ChildViewHolder {

        @BindView(R.id.ivProductFlag)
        ImageView ivProductFlag;
        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.tvProductGroupName)
        TextView tvProductGroupName;
        @BindView(R.id.rv_list)
        RecyclerView rvList;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        /**
         * Replaced on every bind; a pending request compares against it to see whether the row was
         * rebound in the meantime.
         */
        ChildAddressAdapter childAddressAdapter;

        ChildViewHolder(View view){
            ButterKnife.bind(this,view);
        }

        /**
         * Each bind creates a fresh ChildAddressAdapter, so third-level results shown before
         * recycling are dropped. rvList starts hidden on each bind.
         */
        void bindGroupData(final int group, final int child, final RegionBean groupData) {
            tvProductGroupName.setText(groupData.getREGION_NAME());
            // The badge shows the first character of the name, and its color is picked from that
            // same character, so names that start alike share a color; an empty name throws here.
            TextDrawable drawable = TextDrawable.builder().buildRound(groupData.getREGION_NAME().substring(0, 1), ColorGenerator.MATERIAL.getColor(groupData.getREGION_NAME().substring(0, 1)));
            ivLogo.setImageDrawable(drawable);

            // A one-column grid acts as a plain vertical list. Auto-measure and disabled nested
            // scrolling let the inner list size itself to its content inside the expandable row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);

            rvList.setLayoutManager(layoutManager);
            rvList.setNestedScrollingEnabled(false);
            rvList.setHasFixedSize(true);

            childAddressAdapter = new ChildAddressAdapter();
            childAddressAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<RegionBean>() {
                @Override
                public void onRecyclerViewCLick(RegionBean item, int position) {
                    if (listener != null){
                        // Names are read from regionBeanList at click time, not from groupData.
                        // With group 0 named A, its child 2 named B and tapped item C, the event
                        // carries A, B and C, provided the list was not refreshed in between.
                        listener.onClick(new AddressCCEvent(regionBeanList.get(group).getREGION_NAME(), regionBeanList.get(group).getRegionBeanList().get(child).getREGION_NAME(), item.getREGION_NAME()));
                    }
                }
            });
            rvList.setAdapter(childAddressAdapter);
            rvList.setVisibility(View.GONE);

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the adapter current at tap time, so the callback can tell whether
                    // the row was rebound later.
                    final ChildAddressAdapter adapter = childAddressAdapter;
                    switch (rvList.getVisibility()) {
                        case View.VISIBLE:
                            rvList.setVisibility(View.GONE);
                            break;
                        // Each expand fetches the sub-regions again by the child's REGION_CODE;
                        // collapsing only hides the list.
                        case View.GONE:
                            BroadBandBl.getMobileResRegionByParentCode(groupData.getREGION_CODE(), new JnRequest.BaseCallBack<RegionListBean>() {

                                @Override
                                public void onSuccess(RegionListBean response) {
                                    // If bind ran again while the request was waiting,
                                    // childAddressAdapter is a newer instance, and the stale
                                    // result is dropped so it cannot land in a recycled row.
                                    if (adapter != childAddressAdapter) return;
                                    adapter.refresh(response.getList());
                                    // The list opens only once data has arrived.
                                    rvList.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    static class ViewHolder {
        @BindView(R.id.ivProductFlag)
        ImageView ivProductFlag;
        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.tvProductGroupName)
        TextView tvProductGroupName;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /** 加载组数据 */
        void bindGroupData(RegionBean groupData) {
            // Uses the same badge rule as the child rows (first character for both text and
            // color), so an empty REGION_NAME throws.
            tvProductGroupName.setText(groupData.getREGION_NAME());
            TextDrawable drawable = TextDrawable.builder().buildRound(groupData.getREGION_NAME().substring(0, 1), ColorGenerator.MATERIAL.getColor(groupData.getREGION_NAME().substring(0, 1)));
            ivLogo.setImageDrawable(drawable);
        }
    }
}
