package com.soltalor.bld.fragment.contract.contract_product_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.soltalor.bld.adapter.contract_product_list.CPrdctListAdapter;
import com.raldazo.jnlibs.fragment.JnFragment;

/**
 * Expandable list of the contract products of a group, grouped by its adapter.
 */
public class CPrdctListFragment extends JnFragment {
    private CPrdctListAdapter adapter;

    public static CPrdctListFragment newInstance(String groupCode, String type) {
        CPrdctListFragment fragment = new CPrdctListFragment();
        Bundle args = new Bundle();
        args.putString("groupCode", groupCode);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView listView = new ExpandableListView(inflater.getContext());
        adapter = new CPrdctListAdapter(inflater.getContext(), listView);
        listView.setAdapter(adapter);
        return listView;
    }

}
