package com.soltalor.bld.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that can start a refresh by code: autoRefresh shows the spinner and calls
 * the refresh listener, as a pull would.
 */
public class AutoRefreshSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener listener;

    public AutoRefreshSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AutoRefreshSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    /**
     * Posted, so that a listener set right after this call still gets the refresh.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
