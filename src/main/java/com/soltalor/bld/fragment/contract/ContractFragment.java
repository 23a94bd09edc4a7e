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
import com.soltalor.bld.event.ContractStep2Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltalor.bld.adapter.phone.contract_phone_.PhoneContractAdapter;

/**
 * Tab of ContractPhoneActivity that lists the contract phones (the 合约 tab).
 */
public class ContractFragment extends Fragment {
    private final PhoneContractAdapter adapter = new PhoneContractAdapter();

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
        ContractPhoneBl.contractGetProductGroupList(new JnRequest.BaseCallBack<ContractPhoneListBean>() {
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
     * Posted by the rows: a tapped phone opens its step 2.
     */
    @Subscribe
    public void onContractStep2Event(ContractStep2Event event) {
        Intent intent = new Intent(getActivity(), com.soltalor.bld.activity.contract.ContractPhoneStep2Activity.class);
        intent.putExtra("group", event.getListBean());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
