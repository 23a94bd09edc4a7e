// Stand-in for the PullToRefresh library copy com.lee.pullrefresh (not served): an
// ExpandableListView that can be pulled down to refresh and up to load more.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExListView extends PullToRefreshBase<ExpandableListView> {
    public PullToRefreshExListView(Context context) {
        super(context);
    }

    public PullToRefreshExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context);
    }
}
