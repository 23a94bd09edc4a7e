/*
 * Shows the products for one system code in an expandable list and returns the tapped child
 * product to the calling activity. onCreate reads sysCode from the arguments and onViewCreated
 * installs the child-click listener before the first load. loadData fetches the whole list in one
 * request, with no page parameter, and hands it to the base class. onDestroy cancels the pending
 * product request.
 */
package com.soltalor.bld.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.soltalor.bld.adapter.ProductListAdapter;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.ProductWrap;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.raldazo.jnlibs.fragment.JnExListFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class SelectProductFragment extends JnExListFragment<ProductBean, ProductListAdapter> {
    protected String sysCode;

    public static SelectProductFragment newInstance(String sysCode) {
        SelectProductFragment fragment = new SelectProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sysCode", sysCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // "UNICOM" is used only when the key is missing. If there are no arguments at all,
            // sysCode stays null and is sent as null.
            sysCode = getArguments().getString("sysCode", "UNICOM");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter data is a list of groups, each itself a list of products, so
                // groupPosition picks the group and childPosition picks the product inside it.
                ProductBean bean = adapter.getData().get(groupPosition).get(childPosition);
                Intent intent = new Intent();
                intent.putExtra("product", bean);
                // The result is set before finish() so the caller receives the "product" extra
                // with RESULT_OK. Returning true marks the click as handled.
                getActivity().setResult(Activity.RESULT_OK, intent);

                finish();

                return true;
            }
        });

        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhoneNumberBl.cancelGetProductList(getActivity());
    }

    @Override
    protected ProductListAdapter getAdapter() {
        return new ProductListAdapter(getActivity(), expandableListView);
    }

    @Override
    protected void loadData() {
        // Every call, including a refresh, shows the loading indicator before the request starts.
        showLoading();

        PhoneNumberBl.getProductList(getActivity(), sysCode, new JnRequest.BaseCallBack<ProductWrap>() {
            @Override
            public void onSuccess(ProductWrap wrap) {
                notifyDataSucceeded(wrap.getList());
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                notifyDataFailed();
            }
        });
    }
}
