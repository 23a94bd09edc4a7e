/*
 * Shows the details of one allocation application, identified by an allocation number passed in
 * the launching Intent, and lets the user confirm receipt. onCreate reads the number, sets up the
 * toolbar and list, then loads data through ResBl.getAllocationByNo, both at start and on each
 * swipe-down refresh. The response fills a header text and the item list, and decides whether the
 * confirm bar is shown. Confirming calls ResBl.finishAllocation with the same number and closes
 * the screen on success. allocNo is shared by both requests, so it is set before initData first
 * runs.
 */
package com.soltalor.bld.activity.z.res;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.useralloc.ApplyListAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.z.useralloc.AllocationBean;
import com.soltalor.bld.bl.ResBl;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * 调拨申请明细
 **/
public class AlloctionDetialActivity extends BaseActivity {
    @BindView(com.soltalor.bld.R.id.tv_content)
    TextView tvContent;
    @BindView(com.soltalor.bld.R.id.recycler_list)
    RecyclerView recyclerList;
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(com.soltalor.bld.R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(com.soltalor.bld.R.id.swp_refresh)
    SwipeRefreshLayout swpRefresh;
    private String allocNo;
    private ApplyListAdapter userAllocAdapter;

    /**
     * Starts this screen for the given allocation number; the "allocNo" extra key must match the
     * one read in onCreate.
     */
    public static void toThis(Activity activity, String allocNo){
        Intent intent = new Intent(activity, AlloctionDetialActivity.class);
        intent.putExtra("allocNo", allocNo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_alloction_detial);
        ButterKnife.bind(this);
        // Read before initData below, because the first load and every refresh send this value; a
        // missing extra leaves it null.
        allocNo = getIntent().getStringExtra("allocNo");
        initToolbar();
        initList();
        // A pull-down reruns the same request; both callbacks in initData clear the spinner, so it
        // cannot stay on.
        swpRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();
    }

    private void initList(){
        userAllocAdapter = new ApplyListAdapter();
        // Row clicks are accepted but do nothing.
        userAllocAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<AllocationBean.AllocBean.APPLYLISTBean>(){

            @Override
            public void onRecyclerViewCLick(AllocationBean.AllocBean.APPLYLISTBean bean, int position) {

            }
        });
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(userAllocAdapter);
    }

    private void initData(){
        // On success the header is rebuilt, the list is refreshed when it is non-null and the
        // submit bar is toggled. When getAlloc() is null, only the spinner stops. A failure also
        // only stops the spinner, so the previous content stays on screen.
        ResBl.getAllocationByNo(allocNo, new JnRequest.BaseCallBack<AllocationBean>() {
            @Override
            public void onSuccess(AllocationBean bean) {
                swpRefresh.setRefreshing(false);
                if (bean.getAlloc() != null){
                    // Each field adds an HTML line only when it is non-empty, so a missing
                    // applicant name drops that line instead of showing a blank label.
                    String msg = getItemStringNotNull("申请人", bean.getAlloc().getALLOC_PERSON_NAME())
                            + getItemStringNotNull("申请时间", bean.getAlloc().getALLOC_DATE_STR())
                            + getItemStringNotNull("调拨状态", bean.getAlloc().getSTATUS_NAME());
                    tvContent.setText(Html.fromHtml(msg));

                    if (bean.getAlloc().getAPPLY_LIST() != null){
                        userAllocAdapter.refresh(bean.getAlloc().getAPPLY_LIST());
                    }

                    // Only status "59" shows the submit bar and any other value hides it, so its
                    // visibility always follows the latest loaded status.
                    switch (bean.getAlloc().getSTATUS()){
                        case "59":
                            llSubmit.setVisibility(View.VISIBLE);
                            break;
                        default:
                            llSubmit.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                swpRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Returns "label : value<br/>" wrapped in two font colors for Html.fromHtml, or "" when value
     * is null or empty. For example, ("申请人", "Li") gives one colored line ending in <br/>, while
     * ("申请人", null) gives "".
     */
    protected String getItemStringNotNull(String label, String value) {
        return (value != null && !"".equals(value)) ? String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", label, value) : "";
    }

    /**
     * The title comes from the activity, and the back arrow just finishes the screen.
     */
    private void initToolbar(){
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(com.soltalor.bld.R.mipmap.back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Asks for confirmation first, since the dialog says receipt cannot be changed afterwards; "否"
     * only closes the dialog.
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {
        new AlertDialog.Builder(this)
                .setTitle("确认收货")
                .setMessage("确认收货后不可更改，是否确认收货")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Disabled while the request runs so that repeated taps cannot send
                        // finishAllocation twice. It is re-enabled only on failure, because
                        // success closes the screen.
                        btnSubmit.setEnabled(false);
                        ResBl.finishAllocation(allocNo, new JnRequest.BaseCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                showToast(bean.getDesc());
                                finish();
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                showToast(errMsg);
                                btnSubmit.setEnabled(true);
                            }
                        });
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
    }
}
