/*
 * Shows a dialog listing standard addresses for the city, district, town and street in an
 * AddressCCEvent. The rows come page by page from one of two BroadBandBl list calls, and the type
 * argument ("adsl" or "fusion") picks which one. onCreate reads the arguments, onCreateDialog
 * builds the views and the pull-to-refresh list, and onActivityCreated asks for page 1. Pull-down
 * and the search button reset the shared page counter to 1 and replace the rows, while pull-up
 * advances it and appends. Row clicks go to the listener given through setListener, and dismissing
 * the dialog calls BroadBandBl.cancelResAddress and cancelResAddressF.
 */
package com.soltalor.bld.dialogfragment.z;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.StandardAddressAdapter;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.bean.BroadStandardAddressListBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.event.AddressCCEvent;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * 标准地址列表
 */
public class StandardListDialogFragment extends AppCompatDialogFragment {

    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.btn_search)
    AppCompatButton btnSearch;
    @BindView(R.id.edtTxt_addr)
    EditText edtTxtAddr;

    /**
     * Location filter read from the arguments in onCreate; its city, district, town and street go
     * into every list request, so it must be present before refresh or loadMore runs.
     */
    private AddressCCEvent event;
    /**
     * One-based page number shared by refresh and loadMore: pull-down and search set it to 1,
     * pull-up adds one before the request, and a failed load-more takes it back.
     */
    private int page;

    private RecyclerView recyclerView;

    private StandardAddressAdapter addressAdapter;

    /**
     * Row click callback, handed to the adapter once in onCreateDialog; calling setListener after
     * that only changes this field, not the adapter already built.
     */
    private BaseRVAdapter.OnRecyclerViewClickListener<BroadStandardAddressListBean.ListBean> listener;

    public void setListener(BaseRVAdapter.OnRecyclerViewClickListener<BroadStandardAddressListBean.ListBean> listener) {
        this.listener = listener;
    }

    //adsl // fusion
    private String type;

    /**
     * Puts the event under "data" and the type under "type" in the arguments, so they survive
     * fragment re-creation and onCreate can read them back.
     */
    public static StandardListDialogFragment newInstance(AddressCCEvent event, String type) {
        StandardListDialogFragment listDialogFragment = new StandardListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", event);
        args.putString("type", type);
        listDialogFragment.setArguments(args);
        return listDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, event and type stay null, and the later switch on type would throw a
        // NullPointerException, so instances should come from newInstance.
        if (getArguments() != null) {
            event = (AddressCCEvent) getArguments().getSerializable("data");
            type = getArguments().getString("type");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_standard_addr_list, null);
        // Binding fills refreshRecyclerView, btnSearch and edtTxtAddr and wires the search click;
        // every line below relies on those fields being set.
        ButterKnife.bind(this, view);
        // Pull-up must be enabled for onPullUpToRefresh, and so for paging, to fire.
        refreshRecyclerView.setPullLoadEnabled(true);
        recyclerView = refreshRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        addressAdapter = new StandardAddressAdapter();
        addressAdapter.setListener(listener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(addressAdapter);
        // Pull-down restarts from page 1, while pull-up increments page before loadMore, so that
        // request asks for the next page, e.g. from 1 to 2.
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page++;
                loadMore();
            }
        });

        // Custom title bar: tapping the rl_navi area closes the dialog the same way dismissing it
        // does.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.title_of_dialog, null);
        RelativeLayout naviLay = titleView.findViewById(R.id.rl_navi);
        naviLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = titleView.findViewById(com.soltalor.jdtx.R.id.tv_title);
        title.setText("选择标准地址");

        return new AlertDialog.Builder(getContext()).setView(view)
                .setCustomTitle(titleView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        BroadBandBl.cancelResAddress();
                        BroadBandBl.cancelResAddressF();
                    }
                }).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here rather than in onCreate, because refresh reads edtTxtAddr,
        // which only exists after onCreateDialog has bound the views.
        page = 1;
        refresh();
    }

    private void loadMore() {
        // An empty field sends an empty keyword, so paging still works without a search term.
        String keyword = TextUtils.isEmpty(edtTxtAddr.getText()) ? "" : edtTxtAddr.getText().toString();
        // Any type other than "adsl" or "fusion" sends no request, and the pull-up spinner is
        // never completed.
        switch (type) {
            case "adsl":
                BroadBandBl.getMobileResAddressList(event.getCity(),
                        event.getDistrict(),
                        event.getTown(),
                        event.getStreet(),
                        keyword,
                        String.valueOf(page),
                        new JnRequest.BaseCallBack<BroadStandardAddressListBean>() {
                            @Override
                            public void onSuccess(BroadStandardAddressListBean broadStandardAddressListBean) {
                                // When page passes the server's page count, e.g. page 4 with
                                // pageCount 3, nothing is appended and the list stops offering
                                // more; page is left at that value.
                                if (page > broadStandardAddressListBean.getPage().getPageCount()) {
                                    refreshRecyclerView.setHasMoreData(false);
                                } else {
                                    refreshRecyclerView.onPullUpRefreshComplete();
                                    // A null list also ends paging; otherwise the rows are
                                    // appended after the ones already shown.
                                    if (broadStandardAddressListBean.getList() == null) {
                                        refreshRecyclerView.setHasMoreData(false);
                                    } else {
                                        addressAdapter.loadMore(broadStandardAddressListBean.getList());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String s) {
                                // Ends the pull-up spinner and lowers page back, so the next
                                // pull-up asks for the same page again.
                                page--;
                                refreshRecyclerView.onPullUpRefreshComplete();
                            }
                        });
                break;
            // Same paging and rollback handling as the adsl branch, but through
            // getMobileResAddressListF.
            case "fusion":
                BroadBandBl.getMobileResAddressListF(event.getCity(),
                        event.getDistrict(),
                        event.getTown(),
                        event.getStreet(),
                        keyword,
                        String.valueOf(page),
                        new JnRequest.BaseCallBack<BroadStandardAddressListBean>() {
                            @Override
                            public void onSuccess(BroadStandardAddressListBean broadStandardAddressListBean) {
                                if (page > broadStandardAddressListBean.getPage().getPageCount()) {
                                    refreshRecyclerView.setHasMoreData(false);
                                } else {
                                    refreshRecyclerView.onPullUpRefreshComplete();
                                    if (broadStandardAddressListBean.getList() == null) {
                                        refreshRecyclerView.setHasMoreData(false);
                                    } else {
                                        addressAdapter.loadMore(broadStandardAddressListBean.getList());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String s) {
                                page--;
                                refreshRecyclerView.onPullUpRefreshComplete();
                            }
                        });
                break;
        }
    }

    private void refresh() {
        String keyword = TextUtils.isEmpty(edtTxtAddr.getText()) ? "" : edtTxtAddr.getText().toString();
        switch (type) {
            case "adsl":
                BroadBandBl.getMobileResAddressList(event.getCity(),
                        event.getDistrict(),
                        event.getTown(),
                        event.getStreet(),
                        keyword,
                        String.valueOf(page),
                        new JnRequest.BaseCallBack<BroadStandardAddressListBean>() {
                            @Override
                            public void onSuccess(BroadStandardAddressListBean broadStandardAddressListBean) {
                                // Page 1 results replace whatever the adapter held, so a new
                                // keyword never mixes with old rows.
                                refreshRecyclerView.onPullDownRefreshComplete();
                                addressAdapter.refresh(broadStandardAddressListBean.getList());
                            }

                            @Override
                            public void onFailure(String s) {
                                // On failure, the spinner stops and the rows already shown stay.
                                refreshRecyclerView.onPullDownRefreshComplete();
                            }
                        });
                break;
            // Same replace-on-success handling as the adsl branch, through the F variant of the
            // list call.
            case "fusion":
                BroadBandBl.getMobileResAddressListF(event.getCity(),
                        event.getDistrict(),
                        event.getTown(),
                        event.getStreet(),
                        keyword,
                        String.valueOf(page),
                        new JnRequest.BaseCallBack<BroadStandardAddressListBean>() {
                            @Override
                            public void onSuccess(BroadStandardAddressListBean broadStandardAddressListBean) {
                                refreshRecyclerView.onPullDownRefreshComplete();
                                addressAdapter.refresh(broadStandardAddressListBean.getList());
                            }

                            @Override
                            public void onFailure(String s) {
                                refreshRecyclerView.onPullDownRefreshComplete();
                            }
                        });
                break;
        }
    }

    /**
     * Unlike pull-down, search requires a keyword: an empty field shows an error on the field and
     * sends nothing; otherwise the list restarts at page 1 with the new text.
     */
    @OnClick({R.id.btn_search})
    public void onClick() {
        if (TextUtils.isEmpty(edtTxtAddr.getText().toString())) {
            edtTxtAddr.setError("不可为空");
            return;
        }
        page = 1;
        refresh();
    }
}
