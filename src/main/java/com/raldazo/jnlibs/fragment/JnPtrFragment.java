/*
 * Base for fragments inside a pull-to-refresh layout. onCreateView inflates getLayoutId, then
 * calls the subclass's initViews, then sets up ptrFrameLayout, so the subclass's views exist
 * before the refresh wiring. Pulling down resets page to 1 and calls loadData. Subclasses must
 * call loadDataCompleted to close the header. Pulling is allowed only when isRefreshCapacity
 * returns true.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.utils.JnUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public abstract class JnPtrFragment extends JnFragment {

    protected PtrClassicFrameLayout ptrFrameLayout;
    protected View rootView;
    /**
     * A 1-based page number shared with subclasses. Refresh sets it to 1, and paging subclasses
     * move it up or down.
     */
    protected int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        initViews();
        initPtrFrameLayout();
        return rootView;
    }

    protected int getLayoutId() {
        return R.layout.jn_ptr;
    }

    protected abstract void initViews();

    protected abstract void loadData();

    protected boolean isRefreshCapacity() {
        return false;
    }

    /**
     * Must be called after each loadData, whether it succeeded or failed, or the refresh header
     * stays open.
     */
    protected void loadDataCompleted() {
        ptrFrameLayout.refreshComplete();
    }

    private void setMaterialPtrHeader(boolean pinContent) {
        final MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width at its
        // own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = JnUtils.dp2px(context, 15.0F);
        int paddingBottom = JnUtils.dp2px(context, 10.0F);
        header.setPadding(0, padding, 0, paddingBottom);
        header.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // When pinned, the content stays still while the header closes, and it closes in 100 ms
        // instead of the default.
        if (pinContent) {
            ptrFrameLayout.setDurationToClose(100);
            ptrFrameLayout.setPinContent(true);
        }
    }

    private void initPtrFrameLayout() {
        ptrFrameLayout = rootView.findViewById(R.id.ptrFrameLayout);
        // The spinner shows for at least 1000 ms even when loading is faster, and the header
        // closes over 1500 ms.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setDurationToCloseHeader(1500);
        setMaterialPtrHeader(false);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With refresh disabled this returns false, so a pull never starts and loadData is
                // not called from here.
                return isRefreshCapacity() ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }
        });
    }

}
