/*
 * Lists the SIM cards available for a product and phone number and returns the tapped card to the
 * calling activity. onViewCreated reads the three arguments, installs the click listener and
 * starts loadData. loadData requests the current page and hands the result to the base class
 * through notifyDataSucceeded or notifyDataFailed. onDestroy cancels the pending request.
 */
package com.soltalor.bld.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltalor.bld.adapter.SimCardListAdapter;
import com.soltalor.bld.bean.home.common.SimCardBean;
import com.soltalor.bld.bean.home.common.SimCardWrap;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.raldazo.jnlibs.fragment.JnListFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class SelectSimCardFragment extends JnListFragment<SimCardBean, SimCardListAdapter> {
    protected String productId;
    protected String number;
    private String simCardKind;

    public static SelectSimCardFragment newInstance(String productId, String number, String simCardKind) {
        SelectSimCardFragment fragment = new SelectSimCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        bundle.putString("number", number);
        bundle.putString("simCardKind", simCardKind);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        productId = getArguments().getString("product_id");
        number = getArguments().getString("number");
        simCardKind = getArguments().getString("simCardKind");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the data by the clicked position directly, then sets the "simcard" extra
                // as the result before finish() so the caller receives it with RESULT_OK.
                SimCardBean bean = adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("simcard", bean);
                getActivity().setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });

        setCardStyle(10);

        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhoneNumberBl.cancelGetSimcardList(getActivity());
    }

    @Override
    protected SimCardListAdapter getAdapter() {
        return new SimCardListAdapter(getActivity(), listView);
    }

    @Override
    protected void loadData() {
        showLoading();

        // The argument order here differs from newInstance: simCardKind comes first, then
        // productId, number and the current page.
        PhoneNumberBl.getSimcardList(getActivity(), simCardKind, productId, number, page, new JnRequest.BaseCallBack<SimCardWrap>() {
            @Override
            public void onSuccess(SimCardWrap wrap) {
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
