package com.soltalor.bld.fragment.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

}
