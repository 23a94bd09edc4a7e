/*
 * Shows a bottom sheet that lists CityListBean entries under optional province and eparchy labels,
 * and passes row selections to a listener the caller supplies. newInstance packs the list and
 * names into the fragment arguments and onCreate reads them back. onCreateDialog inflates the
 * layout and binds the views, then onActivityCreated fills the labels and builds the adapter.
 * setAddressSelectListener has to be called before onActivityCreated, because the adapter is built
 * once with whatever listener is set at that moment. showLoading needs the views bound in
 * onCreateDialog, and selectP needs the adapter from onActivityCreated.
 */
package com.soltalor.bld.dialogfragment.z;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.broadband.AddressAdapter;
import com.soltalor.bld.adapter.broadband.AddressViewHolder;
import com.soltalor.bld.bean.adsl.CityListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressBottomDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_eparchy)
    TextView tvEparchy;
    private AddressAdapter addressAdapter;
    private List<CityListBean> cityListBeen;
    private String eparchy;
    private String province;
    private AddressViewHolder.AddressSelectListener addressSelectListener;

    public AddressBottomDialogFragment() {
    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable elements; any
     * other List implementation fails the cast with ClassCastException.
     */
    public static AddressBottomDialogFragment newInstance(List<CityListBean> lists, String provinceName, String eparchyName) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("cityList", (ArrayList<? extends Parcelable>) lists);
        args.putString("province", provinceName);
        args.putString("eparchy", eparchyName);
        AddressBottomDialogFragment fragment = new AddressBottomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without names, onCreate reads null for province and eparchy, and onActivityCreated leaves
     * both labels showing their layout text.
     */
    public static AddressBottomDialogFragment newInstance(List<CityListBean> lists) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("cityList", (ArrayList<? extends Parcelable>) lists);
        AddressBottomDialogFragment fragment = new AddressBottomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Fragment arguments are kept across recreation, so the list and names are restored
            // here without any onSaveInstanceState handling.
            cityListBeen = getArguments().getParcelableArrayList("cityList");
            eparchy = getArguments().getString("eparchy");
            province = getArguments().getString("province");
        }
    }

    public void setAddressSelectListener(AddressViewHolder.AddressSelectListener addressSelectListener) {
        this.addressSelectListener = addressSelectListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_address_bottom, null);
        dialog.setContentView(contentView);
        // Binding runs against the dialog's inflated content rather than a fragment view; the
        // @BindView fields are non-null only from this point on.
        ButterKnife.bind(this, contentView);
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null or empty names are skipped, so the layout's own text stays in place.
        if (!TextUtils.isEmpty(province)) {
            tvProvince.setText(province);
        }
        if (!TextUtils.isEmpty(eparchy)) {
            tvEparchy.setText(eparchy);
        }
        // The adapter captures the listener when it is constructed, so a listener set after this
        // point never reaches it.
        addressAdapter = new AddressAdapter(addressSelectListener);
        addressAdapter.refresh(cityListBeen);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(addressAdapter);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards p to the adapter as its current position; before onActivityCreated addressAdapter
     * is still null and this throws NullPointerException.
     */
    public void selectP(int p) {
        addressAdapter.setCurrentPosition(p);
    }

    /**
     * GONE removes the progress bar from layout entirely rather than only hiding it.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

}
