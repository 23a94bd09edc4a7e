package com.soltalor.bld.fragment.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

}
