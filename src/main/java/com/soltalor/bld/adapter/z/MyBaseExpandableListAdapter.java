package com.soltalor.bld.adapter.z;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.util.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list over GroupUtil's groups: each GroupBean is a group row, its product list the
 * child rows. Subclasses draw the rows.
 */
public abstract class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
    protected List<GroupBean> groupList = new ArrayList<>();

    public void refresh(List<GroupBean> list) {
        groupList = list == null ? new ArrayList<GroupBean>() : list;
        notifyDataSetChanged();
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** A group row of R.layout.group_product: the group's name and a round logo of its first character. */
    static class ViewHolder {
        ImageView ivLogo;
        TextView tvProductGroupName;

        ViewHolder(View item) {
            ivLogo = item.findViewById(R.id.ivLogo);
            tvProductGroupName = item.findViewById(R.id.tvProductGroupName);
        }

        void bindGroupData(GroupBean group) {
            String name = group.getGroupName() == null ? "" : group.getGroupName();
            tvProductGroupName.setText(name);
            String first = name.isEmpty() ? " " : name.substring(0, 1);
            ivLogo.setImageDrawable(TextDrawable.builder().buildRound(first, ColorGenerator.MATERIAL.getColor(first)));
        }
    }
}
