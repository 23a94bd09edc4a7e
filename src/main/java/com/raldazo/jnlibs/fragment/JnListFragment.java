/*
 * Adds a ListView, an optional load-more footer and paging to the pull-to-refresh base. The page
 * number is shared with that base. A refresh sets it to 1, and the load-more button increments it
 * before calling loadData. The subclass's loadData must end with notifyDataSucceeded or
 * notifyDataFailed. That call stops the refresh header, replaces or appends the adapter data and
 * resets the button.
 */
package com.raldazo.jnlibs.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class JnListFragment<T, D extends JnListAdapter<T>> extends JnPtrFragment {

    protected ListView listView;
    protected D adapter;
    protected View emptyView;
    protected Button bLoadMore;
    protected View headerView;
    protected View footerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = getEmptyView();
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }

        headerView = getHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }

        footerView = getFooterView();
        if (footerView != null) {
            listView.addFooterView(footerView);
        }

        // The load-more footer exists only when a subclass returns true from isLoadMoreCapacity.
        // It is added after any custom footer, so it sits last.
        if (isLoadMoreCapacity()) {
            View loadMoreView = inflater.inflate(R.layout.jn_list_footer, listView, false);
            bLoadMore = loadMoreView.findViewById(R.id.bLoadMore);
            bLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page is advanced before loadData so that loadData can read the next page
                    // number. An empty or failed result steps it back.
                    page++;
                    bLoadMore.setText("加载中");
                    // The button stays disabled until loadDataCompleted re-enables it, which
                    // blocks duplicate requests.
                    bLoadMore.setEnabled(false);
                    loadData();
                }
            });
            listView.addFooterView(loadMoreView);
        }

        adapter = getAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jn_list;
    }

    protected boolean isLoadMoreCapacity() {
        return false;
    }

    @Override
    protected void initViews() {
        listView = rootView.findViewById(R.id.listView);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    protected abstract D getAdapter();

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    protected View getEmptyView() {
        ViewStub viewStub = rootView.findViewById(R.id.vsEmpty);
        viewStub.setLayoutResource(R.layout.jn_view_empty);
        viewStub.inflate();
        return rootView.findViewById(R.id.tvEmptyInfo);
    }

    protected void notifyDataSucceeded(List<T> list) {
        loadDataCompleted(true, list);
    }

    protected void notifyDataFailed() {
        loadDataCompleted(false, null);
    }

    /**
     * Worked cases. Page 2 succeeds with 0 items: nothing is appended, the button hides and page
     * returns to 1. Page 2 fails while rows are shown: the button stays visible and page returns
     * to 1, so a retry asks for page 2 again. Page 1 fails: the shown data is kept.
     */
    private void loadDataCompleted(boolean isLoadDataSuccess, List<T> list) {
        loadDataCompleted();
        // A failure arrives as null and is handled like an empty page, but keeps the shown data.
        if (list == null) {
            list = new ArrayList<>();
        }
        // A successful page 1 (a refresh) replaces the data. Later pages are appended.
        if (page == 1) {
            if (isLoadDataSuccess) adapter.setData(list);
        } else
            adapter.addData(list);
        adapter.notifyDataSetChanged();

        // An empty result on success means there is no further page. On failure the button is
        // offered again only if some data is already shown.
        if (list.size() == 0) {
            if (bLoadMore != null) {
                if (isLoadDataSuccess) {
                    bLoadMore.setVisibility(View.GONE);
                } else if (adapter.getData() != null && adapter.getData().size() != 0) {
                    bLoadMore.setVisibility(View.VISIBLE);
                } else
                    bLoadMore.setVisibility(View.GONE);

                // Page never drops below 1, so a failed refresh leaves it at 1.
                if (page > 1) page--;
                bLoadMore.setText("加载更多");
                bLoadMore.setEnabled(true);
            }
        } else if (bLoadMore != null) {
            // A non-empty page means more may follow, so the button is shown and reset.
            bLoadMore.setVisibility(View.VISIBLE);
            bLoadMore.setText("加载更多");
            bLoadMore.setEnabled(true);
        }

        hideLoading();
    }

    /**
     * Gives list items a card look. Padding of margin on all sides, with clipToPadding off, lets
     * rows scroll into the padding. A transparent divider margin pixels tall spaces the cards
     * evenly. For example, margin 16 puts a 16 px gap between and around cards.
     */
    protected void setCardStyle(int margin) {
        listView.setPadding(margin, margin, margin, margin);
        listView.setClipToPadding(false);
        listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(margin);
    }

    protected void setDivideStyle(int dividerHeight) {
        listView.setDividerHeight(dividerHeight);
    }

}
