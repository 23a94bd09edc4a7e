/*
 * Three abstract fragments wrap a plain list, an expandable list and a grid, and turn a tap into a
 * typed callback for subclasses. Each one builds its own adapter and forwards a tapped item only
 * when the item's tag is set. Subclasses supply just the click handler.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnItemAdapter;
import com.raldazo.jnlibs.bean.JnItemBean;

import java.util.List;

public class JnItemFragment {

    /**
     * Plain list variant. The item is found by the click's id rather than by its position, and
     * then passed to onListItemClick.
     */
    public static abstract class ListItem extends JnListFragment<JnItemBean.ListItem, JnItemAdapter.ListItem> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // The base class creates listView and adapter here, so the listener below must be
            // attached after this call.
            super.onViewCreated(view, savedInstanceState);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id is used as the data index. Ids below 0 or past the end are dropped.
                    // For example, with 3 items only ids 0, 1 and 2 get through.
                    if (id < 0 || id > adapter.getData().size() - 1)
                        return;
                    JnItemBean.ListItem item = adapter.getData().get((int) id);
                    // An item with a null tag is treated as not clickable and ignored without any
                    // callback.
                    if (item.getTag() == null)
                        return;
                    onListItemClick(item);
                }
            });
        }

        @Override
        protected JnItemAdapter.ListItem getAdapter() {
            return new JnItemAdapter.ListItem(context, listView);
        }

        protected abstract void onListItemClick(JnItemBean.ListItem item);

    }

    /**
     * Expandable list variant shown as one flat list. Collapsing is turned off, group titles are
     * hidden and a jn_group footer is appended.
     */
    public static abstract class ExListItem extends JnExListFragment<JnItemBean.ListItem, JnItemAdapter.ExListItem> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            setCanCollapsing(false);
            adapter.setGroupTitleVisible(View.GONE);
            expandableListView.setHeaderDividersEnabled(true);

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Adapter data is a list of groups, and each group is itself a List of
                    // children. The child is cast to ExListItem, so every child must be of that
                    // type.
                    JnItemBean.ExListItem item = (JnItemBean.ExListItem) ((List) adapter.getData().get(groupPosition)).get(childPosition);
                    if (item.getTag() == null)
                        return false;
                    onListItemClick(item);
                    // Returning false leaves the click unconsumed, so the expandable list's
                    // default handling still runs.
                    return false;
                }
            });

            View footerView = inflater.inflate(R.layout.jn_group, null);
            expandableListView.addFooterView(footerView);
        }

        @Override
        protected JnItemAdapter.ExListItem getAdapter() {
            return new JnItemAdapter.ExListItem(context, expandableListView);
        }

        protected abstract void onListItemClick(JnItemBean.ExListItem item);
    }


    /**
     * Grid variant. It uses the same id bounds check and null-tag filter as the list variant, and
     * reports through onGridItemClick.
     */
    public static abstract class GridItem extends JnGridFragment<JnItemBean.GridItem, JnItemAdapter.GridItem> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (id < 0 || id > adapter.getData().size() - 1)
                        return;

                    JnItemBean.GridItem item = adapter.getData().get((int) id);
                    if (item.getTag() == null)
                        return;
                    onGridItemClick(item);
                }
            });
        }

        @Override
        protected JnItemAdapter.GridItem getAdapter() {
            return new JnItemAdapter.GridItem(context);
        }

        protected abstract void onGridItemClick(JnItemBean.GridItem item);
    }

}
