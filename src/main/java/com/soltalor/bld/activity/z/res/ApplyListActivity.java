/*
 * Shows a paged, pull-to-refresh list of items for one allocation number and sequence value passed
 * in the launching Intent. Pulling down calls refresh, which restarts at page 1 and replaces the
 * adapter's contents. Pulling up calls loadMore, which requests the next page and appends it. Both
 * send allocNo, applySeq and the shared page counter to ResBl.getAllocationListByAllocNo, so page
 * must always name the last page that loaded.
 */
package com.soltalor.bld.activity.z.res;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.useralloc.AllocationListAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.z.useralloc.AllocationListByAllocNo;
import com.soltalor.bld.bl.ResBl;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * 物品列表
 **/
public class ApplyListActivity extends BaseActivity {

    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;
    /**
     * The RecyclerView wrapped by refreshView, assigned in initList.
     */
    private RecyclerView recyclerView;
    private AllocationListAdapter adapter;
    private String applySeq;
    private String allocNo;
    /**
     * Last page shown; it starts at 1 and refresh resets it.
     */
    private int page = 1;

    /**
     * Starts the screen for an allocation number and an int sequence.
     */
    public static void toThis(Activity activity, String allocNo, int buchongApplyNum) {
        Intent intent = new Intent(activity, ApplyListActivity.class);
        intent.putExtra("allocNo", allocNo);
        // read back with getStringExtra, so it must be stored as a String
        intent.putExtra("applySeq", String.valueOf(buchongApplyNum));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_list);
        ButterKnife.bind(this);
        allocNo = getIntent().getStringExtra("allocNo");
        applySeq = getIntent().getStringExtra("applySeq");
        initToolBar();
        initList();
        // The first load runs after initList, so the adapter and listener exist before the
        // response arrives.
        refresh();
    }


    private void initList() {
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMore();
            }
        });
        adapter = new AllocationListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void loadMore() {
        // Incremented before the request and rolled back below if nothing is added. For example,
        // with page 2 shown, a pull-up asks for 3. If the list is null or the call fails, page
        // drops back to 2, so the next pull-up asks for 3 again.
        page += 1;
        ResBl.getAllocationListByAllocNo(allocNo, applySeq, page, new JnRequest.BaseCallBack<AllocationListByAllocNo>() {
            @Override
            public void onSuccess(AllocationListByAllocNo response) {
                // Both callbacks must end the pull-up state, or the footer keeps spinning.
                refreshView.onPullUpRefreshComplete();
                if (response.getList() != null) {
                    adapter.loadMore(response.getList());
                } else
                    page--;
            }

            @Override
            public void onFailure(String errorMsg) {
                refreshView.onPullUpRefreshComplete();
                showToast(errorMsg);
                page--;
            }
        });
    }

    private void refresh() {
        // Reset so that later loadMore calls continue from page 2.
        page = 1;
        ResBl.getAllocationListByAllocNo(allocNo, applySeq, page, new JnRequest.BaseCallBack<AllocationListByAllocNo>() {
            @Override
            public void onSuccess(AllocationListByAllocNo response) {
                refreshView.onPullDownRefreshComplete();
                // Replaces the whole list instead of appending to it.
                adapter.refresh(response.getList());
            }

            @Override
            public void onFailure(String errorMsg) {
                refreshView.onPullDownRefreshComplete();
                showToast(errorMsg);
            }
        });
    }

    /**
     * The title comes from the activity, and the back arrow finishes the screen.
     */
    private void initToolBar() {
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.mipmap.back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
