/*
 * Collects a broadband installation address. On activity creation it requests preset data through
 * BroadBandBl.fusionInit with the "UNICOM" argument, fills the province and city labels, stores
 * their codes and loads the returned city list into the region spinner. Picking a region records
 * its code, and the user types the community, door number and address. A parent calls
 * checkEditFinish to validate all of it and get an immutable InputAddressInfor, or null after a
 * toast. Until the request succeeds, the codes are missing and validation fails at its first
 * check.
 */
package com.soltalor.bld.fragment.z.fusion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionInitPreBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.raldazo.jnlibs.single.JnRequest;

public class BroadBandInputAddressFragment extends BaseFragment {

    /**
     * Set only by a successful fusionInit response and null until then, which makes
     * checkEditFinish stop at its first check.
     */
    private String provinceCode;
    private String eparchyCode;

    private EditText community;
    private EditText doorNumber;
    private EditText address;
    private Spinner regions;
    /**
     * Taken from the selected CityListBean. It is null until the spinner reports a selection and
     * keeps its last value when nothing is selected.
     */
    private String regionCode;
    private TextView provinceContent;
    private TextView cityContent;
    /**
     * Shared by the spinner and the network callback: the callback replaces its items, and the
     * selection listener reads the region code of the chosen item from it.
     */
    ArrayAdapter<CityListBean> regionAdapter;

    @Override
    public void onAttach(Context context) {
        // Creating the adapter here, before onCreateView, ensures it exists when onViewCreated
        // binds it to the spinner and when the request callback fills it.
        super.onAttach(context);
        regionAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fusion_new_business_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        provinceContent = view.findViewById(R.id.province_content);
        cityContent = view.findViewById(R.id.city_content);

        regions = view.findViewById(R.id.regions);
        community = view.findViewById(R.id.door_one);
        doorNumber = view.findViewById(R.id.door_number);
        address = view.findViewById(R.id.address);
        regions.setAdapter(regionAdapter);
        regions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current items, so after a reload the code comes
                // from the new list.
                regionCode = regionAdapter.getItem(position).getREGION_CODE();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The response goes straight into views and fields. On failure nothing is set and the
        // message from the request is shown as a toast.
        BroadBandBl.fusionInit("UNICOM", new JnRequest.BaseCallBack<FusionInitPreBean>() {
            @Override
            public void onSuccess(FusionInitPreBean data) {
                provinceContent.setText(data.getProvinceName());
                cityContent.setText(data.getEparchyName());
                eparchyCode = data.getEparchyCode();
                provinceCode= data.getProvinceCode();

                // A null city list leaves the previous spinner items and regionCode untouched. A
                // non-null list, even an empty one, replaces them.
                if (data.getCityList() != null) {
                    regionAdapter.clear();
                    regionAdapter.addAll(data.getCityList());
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }

    /**
     * Checks run in a fixed order (province code, city code, region, community, door number,
     * address), and the first empty value shows its toast and returns null, so each call shows at
     * most one message. Example: with the codes loaded and a region chosen but the community field
     * empty, the result is null and only the community prompt appears.
     */
    public InputAddressInfor checkEditFinish() {

        if (TextUtils.isEmpty(provinceCode)) {
            showToast("省份编码缺失");
            return null;
        }

        if (TextUtils.isEmpty(eparchyCode)) {
            showToast("城市编码缺失");
            return null;
        }

        if (TextUtils.isEmpty(regionCode)) {
            showToast("请选择所在区");
            return null;
        }

        String communityName = community.getText().toString();
        if (TextUtils.isEmpty(communityName)) {
            showToast("请输入小区名称");
            return null;
        }

        String doorNumber = this.doorNumber.getText().toString();
        if (TextUtils.isEmpty(doorNumber)) {
            showToast("请输入门牌号");
            return null;
        }

        String address = this.address.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showToast("请输入蓝牌地址");
            return null;
        }
         return new InputAddressInfor(communityName, doorNumber, address, regionCode, provinceCode, eparchyCode);
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getEparchyCode() {
        return eparchyCode;
    }

    /**
     * These getters return the raw field text without the emptiness checks that checkEditFinish
     * applies.
     */
    public String getCommunity() {
        return community.getText().toString();
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getDoorNumber() {
        return doorNumber.getText().toString();
    }

    public String getAddress() {
        return address.getText().toString();
    }


    /**
     * Immutable snapshot of an address; when checkEditFinish builds it, every field is non-empty.
     */
    public static class InputAddressInfor {
        public final String community;
        public final String doorNumber;
        public final String address;
        public final String regionCode;
        public final String provinceCode;
        public final String eparchyCode;

        public InputAddressInfor(String community, String doorNumber, String address, String regionCode,
                                 String provinceCode, String eparchyCode) {
            this.community = community;
            this.doorNumber = doorNumber;
            this.address = address;
            this.regionCode = regionCode;
            this.provinceCode = provinceCode;
            this.eparchyCode = eparchyCode;
        }
    }

}
