/*
 * Shows a ListView inside a dialog fragment. onCreateView inflates the jn_list layout and makes
 * any touch hide the keyboard. onViewCreated then asks the subclass hooks for an empty view,
 * header, footer and adapter. Headers and footers are attached before setAdapter.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnListAdapter;

public abstract class JnListDialogFragment<T, D extends JnListAdapter<T>> extends JnDialogFragment {

    protected View rootView;
    protected View emptyView;
    protected View headerView;
    protected View footerView;
    protected D adapter;
    protected ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jn_list, null);
        listView = rootView.findViewById(R.id.listView);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false lets the list still scroll and handle clicks after the keyboard
                // is hidden.
                return false;
            }
        });
        return rootView;
    }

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

        // The adapter is set after the header and footer are added, because older Android versions
        // reject addHeaderView after setAdapter.
        adapter = getAdapter();
        listView.setAdapter(adapter);
    }

    protected abstract D getAdapter();

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    /**
     * Inflates the vsEmpty stub into the default empty message view. A ViewStub can be inflated
     * only once, so this runs a single time from onViewCreated. An override that returns null
     * leaves the list without an empty view.
     */
    protected View getEmptyView() {
        ViewStub viewStub = rootView.findViewById(R.id.vsEmpty);
        viewStub.setLayoutResource(R.layout.jn_view_empty);
        viewStub.inflate();
        return rootView.findViewById(R.id.tvEmptyInfo);
    }

}
