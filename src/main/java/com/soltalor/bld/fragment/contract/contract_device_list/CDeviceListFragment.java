package com.soltalor.bld.fragment.contract.contract_device_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.soltalor.bld.adapter.phone.contract_device.CDeviceListAdapter;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiListBean;
import com.soltalor.bld.bl.ContractPhoneBl;

/**
 * Expandable list of the devices (IMEIs) of a contract product, grouped by its adapter.
 */
public class CDeviceListFragment extends JnFragment {
    private CDeviceListAdapter adapter;

    public static CDeviceListFragment newInstance(String productCode) {
        CDeviceListFragment fragment = new CDeviceListFragment();
        Bundle args = new Bundle();
        args.putString("productCode", productCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView listView = new ExpandableListView(inflater.getContext());
        adapter = new CDeviceListAdapter(inflater.getContext(), listView);
        listView.setAdapter(adapter);
        // a pick goes back to the screen that opened the list, as its "result"
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("result", (ContractImeiBean) adapter.getChild(groupPosition, childPosition)));
                getActivity().finish();
                return true;
            }
        });
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        JnRequest.BaseCallBack<ContractImeiListBean> callBack = new JnRequest.BaseCallBack<ContractImeiListBean>() {
            @Override
            public void onSuccess(ContractImeiListBean data) {
                adapter.setData(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        };
        // the device list is opened from the contract-sale submit screen
        ContractPhoneBl.cSaleGetDeviceModelList(getArguments().getString("productCode"), callBack);
    }

}
