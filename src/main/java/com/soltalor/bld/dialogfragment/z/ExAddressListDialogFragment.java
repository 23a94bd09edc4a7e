/*
 * Shows an alert dialog holding a pull-to-refresh expandable list of regions below a parent code.
 * The top level is loaded by one of two BroadBandBl queries, chosen by type, and each group's
 * children are fetched when the group is tapped. newInstance stores parentCode and type, and
 * onCreate reads them back. onCreateDialog builds the views, adapter and listeners, and
 * onActivityCreated runs the first load. The OnDialogClickListener has to be set before
 * onCreateDialog, where it is handed to the adapter. Group taps call showLoading and hideLoading
 * on the parent fragment, so the dialog must be shown from a BaseFragment's child fragment
 * manager.
 */
package com.soltalor.bld.dialogfragment.z;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshExListView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.z.exaddress.ExAddressAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.z.RegionBean;
import com.soltalor.bld.bean.z.RegionListBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.event.AddressCCEvent;
import com.raldazo.jnlibs.single.JnRequest;

public class ExAddressListDialogFragment extends AppCompatDialogFragment {
    @BindView(R.id.ex_list)
    PullToRefreshExListView exList;
    /**
     * The ExpandableListView inside the pull-to-refresh wrapper, taken from exList in
     * onCreateDialog; the adapter and the group click listener are attached to it.
     */
    ExpandableListView expandableListView;
    private ExAddressAdapter exAddressAdapter;
    private String parentCode;
    private String type;
    private ExAddressAdapter.OnDialogClickListener<AddressCCEvent> listener;

    public void setListener(ExAddressAdapter.OnDialogClickListener<AddressCCEvent> listener) {
        this.listener = listener;
    }

    public ExAddressListDialogFragment() {
    }

    /**
     * type picks the query in refresh: "adsl" or "fusion". Any other value makes refresh send no
     * request.
     */
    public static ExAddressListDialogFragment newInstance(String parentCode, String type) {
        ExAddressListDialogFragment dialogFragment = new ExAddressListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentCode", parentCode);
        bundle.putString("type", type);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parentCode = getArguments().getString("parentCode");
            type = getArguments().getString("type");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ex_address, null);
        // exList is non-null only after this bind, and it is used further down in this method.
        ButterKnife.bind(this, contentView);
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.title_of_dialog, null);
        RelativeLayout relativeLayout = titleView.findViewById(R.id.rl_navi);
        // Tapping anywhere on the custom title bar dismisses the dialog.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView textView = titleView.findViewById(com.soltalor.jdtx.R.id.tv_title);
        textView.setText("选择标准地址");

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(contentView)
                .setCustomTitle(titleView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Both cancel calls run whichever type the dialog was opened with.
                        BroadBandBl.cancelRegionList();
                        BroadBandBl.cancelRegionListF();
                    }
                })
                .create();
        expandableListView = exList.getRefreshableView();
        exAddressAdapter = new ExAddressAdapter(getContext());
        exAddressAdapter.setListener(listener);
        expandableListView.setAdapter(exAddressAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, final int i, long l) {
                // For an expanded group nothing is fetched, and returning false lets the list
                // collapse it. For a collapsed group its children are requested first.
                boolean isExpand = ExAddressListDialogFragment.this.expandableListView.isGroupExpanded(i);
                if (isExpand) {
                    return false;
                } else {
                    ((BaseFragment) getParentFragment()).showLoading();
                    RegionBean currentParent = (RegionBean) exAddressAdapter.getGroup(i);
                    // The tapped group's REGION_CODE becomes the parent code for the child query;
                    // this branch always calls getMobileResRegionByParentCode, whatever type
                    // holds.
                    BroadBandBl.getMobileResRegionByParentCode(currentParent.getREGION_CODE(), new JnRequest.BaseCallBack<RegionListBean>() {
                        @Override
                        public void onSuccess(RegionListBean regionListBean) {
                            ((BaseFragment) getParentFragment()).hideLoading();
                            // i is the tapped group's position, captured as final. The children
                            // are stored on the RegionBean at that index, and notifyDataSetChanged
                            // redraws the list.
                            ExAddressListDialogFragment.this.expandableListView.expandGroup(i);
                            exAddressAdapter.getRegionBeanList().get(i).setRegionBeanList(regionListBean.getList());
                            exAddressAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String msg) {
                            ((BaseFragment) getParentFragment()).hideLoading();
                        }
                    });
                }
                // Returning false leaves the click unconsumed, so ExpandableListView's default
                // expand or collapse also runs for the tap.
                return false;
            }
        });
        // Pulling down reloads the top level from scratch; pulling up does nothing.
        exList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {

            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until here, after onCreateDialog has created exList and
        // exAddressAdapter.
        refresh();
    }

    /**
     * Each branch ends the pull-down indicator on both success and failure, so the header stops
     * either way. Only success replaces the adapter's top-level data; a failure keeps the current
     * list.
     */
    private void refresh() {
        switch (type) {
            case "adsl":
                BroadBandBl.getMobileResRegionByParentCode(parentCode, new JnRequest.BaseCallBack<RegionListBean>() {
                    @Override
                    public void onSuccess(RegionListBean regionListBean) {
                        exList.onPullDownRefreshComplete();
                        exAddressAdapter.refreshData(regionListBean.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        exList.onPullDownRefreshComplete();
                    }
                });
                break;
            case "fusion":
                BroadBandBl.getMobileResRegionByParentCodeF(parentCode, new JnRequest.BaseCallBack<RegionListBean>() {
                    @Override
                    public void onSuccess(RegionListBean regionListBean) {
                        exList.onPullDownRefreshComplete();
                        exAddressAdapter.refreshData(regionListBean.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        exList.onPullDownRefreshComplete();
                    }
                });
                break;
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
