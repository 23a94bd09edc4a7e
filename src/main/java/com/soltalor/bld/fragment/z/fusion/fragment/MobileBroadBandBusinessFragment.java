/*
 * Address input for mobile broadband. A button opens BroadBandAddressActivity to pick a community,
 * and text fields take the building, unit, floor and room. The chosen community name comes back
 * through onActivityResult and is kept in mobileAddressName. checkEditInfor requires that name
 * along with building, unit and floor. Parent fragments embed this one as a child and call
 * checkEditInfor when they validate their own forms.
 */
package com.soltalor.bld.fragment.z.fusion.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.z.bbadd.BroadBandAddressActivity;
import com.soltalor.bld.base.BaseFragment;

public class MobileBroadBandBusinessFragment extends BaseFragment {

    private Button mSelectCommunity;
    private EditText mBuiding;
    private EditText mUnit;
    private EditText mFloor;
    private EditText mRoom;
    /**
     * Request code that matches the picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_COMMUNITY_SEARCH = 1;
    /**
     * The only stored record of the picked community; the button label also shows it but is never
     * read back.
     */
    private String mobileAddressName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fusion_pre_mobile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSelectCommunity = view.findViewById(R.id.select_community);
        mBuiding = view.findViewById(R.id.buiding);
        mUnit = view.findViewById(R.id.unit);
        mFloor = view.findViewById(R.id.floor);
        mRoom = view.findViewById(R.id.room);

        mSelectCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched through the fragment, so the result comes back to this fragment's
                // onActivityResult.
                BroadBandAddressActivity.goThis(MobileBroadBandBusinessFragment.this, REQUEST_COMMUNITY_SEARCH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and missing intents are ignored, so any earlier
        // selection is kept.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_COMMUNITY_SEARCH && data != null) {
            String addressName = data.getStringExtra("address_name");
            // An empty address_name extra also leaves the previous selection and the button text
            // unchanged.
            if (!TextUtils.isEmpty(addressName)) {
                mSelectCommunity.setText(addressName);
                mobileAddressName = addressName;
            }
        }
    }

    /**
     * Validates community, building, unit and floor in that order, showing one toast and returning
     * null at the first empty value.
     */
    public MobileBroadBandBusinessData checkEditInfor() {

        if (TextUtils.isEmpty(mobileAddressName)) {
            showToast("请选择小区");
            return null;
        }

        String building = mBuiding.getText().toString();
        if (TextUtils.isEmpty(building)) {
            showToast("请输入楼号");
            return null;
        }

        String unitNumber = mUnit.getText().toString();
        if (TextUtils.isEmpty(unitNumber)) {
            showToast("请输入单元号");
            return null;
        }

        String floorNumber = mFloor.getText().toString();
        if (TextUtils.isEmpty(floorNumber)) {
            showToast("请输入楼层");
            return null;
        }

        // Room is read without a check, so it may be an empty string in the result.
        String roomNumber = mRoom.getText().toString();
        return new MobileBroadBandBusinessData(building, unitNumber, floorNumber, mobileAddressName, roomNumber);
    }

    public static class MobileBroadBandBusinessData {
        public final String building;
        public final String unitNumber;
        public final String floorNumber;
        public final String mobileAddressName;
        public final String roomNumber;

        /**
         * The parameter order puts the community name between floor and room, unlike the order of
         * the checks in checkEditInfor.
         */
        public MobileBroadBandBusinessData(String building, String unitNumber,
                                           String floorNumber, String mobileAddressName, String roomNumber) {
            this.building = building;
            this.unitNumber = unitNumber;
            this.floorNumber = floorNumber;
            this.mobileAddressName = mobileAddressName;
            this.roomNumber = roomNumber;
        }
    }
}
