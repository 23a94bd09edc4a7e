package com.soltalor.bld.fragment.contract.contract_device_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.soltalor.bld.adapter.phone.contract_device.CDeviceListAdapter;
import com.raldazo.jnlibs.fragment.JnFragment;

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
        return listView;
    }

}
