/*
 * Form for a mobile broadband order: a phone number field plus a child
 * MobileBroadBandBusinessFragment that holds the installation address. checkEditFinish first
 * requires a phone number, then delegates to the child's checkEditInfor and wraps both results. It
 * returns null if either step fails.
 */
package com.soltalor.bld.fragment.z.fusion.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseFragment;

public class MobileAdslFragment extends BaseFragment {

    /**
     * Tag used to find the child fragment again after the fragment is recreated.
     */
    private static final String TAG_BROAD_BAND_ADDRESS = "TAG_BROAD_BAND_ADDRESS";

    private MobileBroadBandBusinessFragment broadBandBusinessFragment;

    private EditText serialNumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_broad_band, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        serialNumber = view.findViewById(R.id.serial_number);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looking up the tag first reuses a child that the child FragmentManager has restored,
        // instead of adding a second copy on top of it.
        broadBandBusinessFragment = (MobileBroadBandBusinessFragment) getChildFragmentManager().findFragmentByTag(TAG_BROAD_BAND_ADDRESS);
        if (broadBandBusinessFragment == null) {
            broadBandBusinessFragment = new MobileBroadBandBusinessFragment();
            // commit runs asynchronously, so the child's views exist only once the transaction has
            // run. checkEditFinish depends on those views and on broadBandBusinessFragment being
            // set here.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.business_content, broadBandBusinessFragment, TAG_BROAD_BAND_ADDRESS)
                    .commit();
        }

    }

    public MobileBroadBandData checkEditFinish() {
        String serialNumber = this.serialNumber.getText().toString();
        if (TextUtils.isEmpty(serialNumber)) {
            showToast("请输入手机号码");
            return null;
        }
        // A null result means the child has already shown its own toast, so no further message is
        // added here.
        MobileBroadBandBusinessFragment.MobileBroadBandBusinessData data = broadBandBusinessFragment.checkEditInfor();
        if (data == null) {
            return null;
        }
        return new MobileBroadBandData(serialNumber, data);
    }

    public static class MobileBroadBandData {
        public final String serialNumber;
        public final MobileBroadBandBusinessFragment.MobileBroadBandBusinessData broadBandBusinessData;

        public MobileBroadBandData(String serialNumber, MobileBroadBandBusinessFragment.MobileBroadBandBusinessData broadBandBusinessData) {
            this.serialNumber = serialNumber;
            this.broadBandBusinessData = broadBandBusinessData;
        }
    }
}
