/*
 * Base adapter for an ExpandableListView whose groups and children come from a JnGroupHandler
 * built by the subclass's getHandler. setData turns a flat list into group headers (group) and
 * per-group child lists (data) through handler.grouping. addData groups a further list and appends
 * the results, and query asks the current handler to filter and reads both lists again. group and
 * data are index-aligned, so data.get(i) holds the children of group.get(i). Building row views is
 * left to subclasses.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.raldazo.jnlibs.grouper.JnGroupHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class JnExListAdapter<T, T2, G extends JnGroupHandler> extends BaseExpandableListAdapter {
    protected G handler;
    protected T defaultBean;

    protected List<List<T>> data;
    protected List<T2> group;
    protected ExpandableListView listView;
    protected Context context;
    protected LayoutInflater inflater;

    public JnExListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public JnExListAdapter(Context context, ExpandableListView lv) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listView = lv;
    }

    public void setDefault(T bean) {
        defaultBean = bean;
    }

    /**
     * Does nothing until setData or addData has created a handler. After addData the handler only
     * holds the last appended list, so filtering then works on that list alone.
     */
    public void query(String filter) {
        if (handler == null) {
            return;
        }

        handler.filter(filter);

        group = handler.getGroup();
        data = handler.getData();
    }

    protected abstract G getHandler(List<T> list);

    /**
     * A null list is ignored and the previous data stays. Each call builds a fresh handler and
     * replaces both lists.
     */
    public void setData(List<T> list) {
        if (list == null) {
            return;
        }

        handler = getHandler(list);

        handler.grouping();

        group = handler.getGroup();
        data = handler.getData();
    }

    /**
     * Needs setData to have run first, because it appends to group and data, which are null before
     * then. Groups from the new list are added as new entries even when they match an existing
     * group.
     */
    public void addData(List<T> list) {
        if (list == null) {
            return;
        }

        handler = getHandler(list);

        handler.grouping();

        group.addAll(handler.getGroup());
        data.addAll(handler.getData());
    }

    /**
     * Creates an empty list on first access so callers always get a non-null list. The count
     * methods still treat a null list as zero.
     */
    public List<List<T>> getData() {
        if (data == null) {
            data = new ArrayList<List<T>>();
        }
        return data;
    }

    public List<T2> getGroup() {
        if (group == null) {
            group = new ArrayList<T2>();
        }
        return group;
    }

    @Override
    public int getGroupCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list for a group counts as zero children.
        return data == null || data.get(groupPosition) == null ? 0 : data.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift when the data changes; this matches hasStableIds
        // returning false.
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
    public abstract View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    @Override
    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
