/*
 * Collects details of an existing broadband line: fixed-line number, broadband number, ID card
 * number and contact name, each from its own text field. checkEditFinish validates them in that
 * order and returns an AdslInfor, or shows a toast and returns null at the first empty field.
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

public class BroadBandInputAdslInforFragment extends BaseFragment {

    private EditText adslNum;
    private EditText phoneNum;
    private EditText psytCard;
    private EditText name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fusion_old_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adslNum = view.findViewById(R.id.adsl_num);
        // The phone_num and name ids resolve through com.soltalor.jdtx.R, while the other two come
        // from this module's R class.
        phoneNum = view.findViewById(com.soltalor.jdtx.R.id.phone_num);
        psytCard = view.findViewById(R.id.psyt_card);
        name = view.findViewById(com.soltalor.jdtx.R.id.name);
    }

    /**
     * Only emptiness is checked, with no format or length rule, so a single character passes each
     * check.
     */
    public AdslInfor checkEditFinish(){
        String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入固话号");
            return null;
        }
        String adslNumber = getAdslNumber();
        if (TextUtils.isEmpty(adslNumber)) {
            showToast("请输入宽带号");
            return null;
        }
        String psptNo = getPsptNo();
        if (TextUtils.isEmpty(psptNo)) {
            showToast("请输入身份证号");
            return null;
        }
        String name = getName();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入联系人姓名");
            return null;
        }
        // The constructor takes the name before the ID number, the reverse of the check order, so
        // keep the argument order in mind when editing this call.
        return new AdslInfor(phoneNumber, adslNumber, name, psptNo);
    }

    public String getPhoneNumber() {
        return phoneNum.getText().toString();
    }

    public String getAdslNumber() {
        return adslNum.getText().toString();
    }

    public String getName() {
        return name.getText().toString();
    }

    public String getPsptNo() {
        return psytCard.getText().toString();
    }

    /**
     * Immutable result of a successful check; custName holds the contact name field.
     */
    public static class AdslInfor {
        public final String phoneNumber;
        public final String adslNumber;
        public final String custName;
        public final String psptNo;

        public AdslInfor(String phoneNumber, String adslNumber, String custName, String psptNo) {
            this.phoneNumber = phoneNumber;
            this.adslNumber = adslNumber;
            this.custName = custName;
            this.psptNo = psptNo;
        }
    }
}
