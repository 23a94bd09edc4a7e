package com.soltalor.bld.fragment.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.raldazo.jnlibs.single.JnRequest;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneListBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.event.ContractNSEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltalor.bld.adapter.contract_no_num.CNPGroupAdapter;

/**
 * Tab of ContractPhoneActivity that lists the phone groups without a number (the 裸机 tab).
 */
public class CNPGroupFragment extends Fragment {
    private final CNPGroupAdapter adapter = new CNPGroupAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        ContractPhoneBl.cSaleGetGroupList(new JnRequest.BaseCallBack<ContractPhoneListBean>() {
            @Override
            public void onSuccess(ContractPhoneListBean data) {
                adapter.refresh(data.getList());
            }

            @Override
            public void onFailure(String msg) {
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posted by the rows: a tapped group opens its order form.
     */
    @Subscribe
    public void onContractNSEvent(ContractNSEvent event) {
        Intent intent = new Intent(getActivity(), com.soltalor.bld.activity.contract.contract_sale.CNSSubmitActivity.class);
        intent.putExtra("group_code", event.getListBean().getGROUP_CODE());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
