// Stand-in for the PullToRefresh library copy com.lee.pullrefresh (not served): a vertical layout that
// holds one refreshable view. Dragging down while that view is at its top calls onPullDownToRefresh;
// dragging up at its bottom (pull-load enabled) calls onPullUpToRefresh.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
    }

    public void onPullUpRefreshComplete() {
        refreshing = false;
    }

    /**
     * Starts a pull-down refresh as if the user had pulled.
     */
    public void doPullRefreshing() {
        if (listener != null && !refreshing) {
            refreshing = true;
            listener.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && pullRefreshEnabled && !refreshableView.canScrollVertically(-1)) {
                doPullRefreshing();
                return true;
            }
            if (-dy > touchSlop && (pullLoadEnabled || scrollLoadEnabled) && hasMoreData
                    && !refreshableView.canScrollVertically(1)) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
                return true;
            }
        }
        return false;
    }
}
