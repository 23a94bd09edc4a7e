/*
 * Shows a list of image strings in a three-column grid. newInstance puts the list into the
 * fragment arguments, and onCreate reads it back. onCreateView inflates the layout and binds
 * rvImgList. onActivityCreated then builds the adapter, fills it with that list and attaches it.
 * The public refresh swaps the adapter's data later. It depends on imgAdapter, so it works only
 * after onActivityCreated has run.
 */
package com.soltalor.bld.fragment.z;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.z.JdImageInOrderAdapter;
import com.soltalor.bld.base.BaseFragment;

import java.util.ArrayList;

public class JdImageInOrderFragment extends BaseFragment {


    private static final String IMG_LIST = "IMG_LIST";

    private ArrayList<String> imgList;

    @BindView(R.id.rv_img_list)
    RecyclerView rvImgList;
    private JdImageInOrderAdapter imgAdapter;

    /**
     * The list goes through the arguments Bundle rather than a field, so onCreate can read it back
     * after the system recreates the fragment.
     */
    public static JdImageInOrderFragment newInstance(ArrayList<String> imgList) {
        JdImageInOrderFragment jdImageInOrderFragment = new JdImageInOrderFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(IMG_LIST, imgList);
        jdImageInOrderFragment.setArguments(args);
        return jdImageInOrderFragment;
    }

    public void refresh(ArrayList<String> list) {
        imgAdapter.refresh(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, imgList stays null and that null is what the adapter receives.
        if (getArguments() != null) {
            imgList = getArguments().getStringArrayList(IMG_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jd_image_in_order, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, after ButterKnife has bound rvImgList in onCreateView.
        // Until then imgAdapter is null, so refresh(list) must not be called earlier.
        imgAdapter = new JdImageInOrderAdapter();
        imgAdapter.refresh(imgList);
        imgAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<String>() {

            @Override
            public void onRecyclerViewCLick(String item, int position) {

            }
        });

        // Three items per row. Nested scrolling is turned off, and the size is declared fixed, so
        // adapter changes do not trigger a re-measure of the RecyclerView.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvImgList.setLayoutManager(manager);
        rvImgList.setNestedScrollingEnabled(false);
        rvImgList.setHasFixedSize(true);
        rvImgList.setAdapter(imgAdapter);
    }

    private void refresh() {
        imgAdapter.refresh(imgList);
    }
}
