// Stand-in for the PullToRefresh library copy com.lee.pullrefresh (not served): a NestedScrollView that
// can be pulled; views added with addView(View) go into the scroll view.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshNestedScrollView extends PullToRefreshBase<NestedScrollView> {
    public PullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new NestedScrollView(context);
    }

    @Override
    public void addView(View child) {
        getRefreshableView().addView(child);
    }
}
