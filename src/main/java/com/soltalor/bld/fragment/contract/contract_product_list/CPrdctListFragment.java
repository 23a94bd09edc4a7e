package com.soltalor.bld.fragment.contract.contract_product_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.soltalor.bld.adapter.contract_product_list.CPrdctListAdapter;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;
import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductListBean;
import com.soltalor.bld.bl.ContractPhoneBl;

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
        // a pick goes back to the screen that opened the list, as its "result"
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("result", (ContractProductBean) adapter.getChild(groupPosition, childPosition)));
                getActivity().finish();
                return true;
            }
        });
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        JnRequest.BaseCallBack<ContractProductListBean> callBack = new JnRequest.BaseCallBack<ContractProductListBean>() {
            @Override
            public void onSuccess(ContractProductListBean data) {
                adapter.setData(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        };
        // "S" lists the contract-sale products of the group, any other type the old user's contract products
        if ("S".equals(getArguments().getString("type"))) {
            ContractPhoneBl.cSaleGetProductList(getArguments().getString("groupCode"), callBack);
        } else {
            ContractPhoneBl.contractGetProductList(getArguments().getString("groupCode"), callBack);
        }
    }

}
