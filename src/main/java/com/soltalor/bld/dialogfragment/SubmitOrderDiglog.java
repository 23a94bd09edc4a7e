/*
 * Shows a non-cancellable dialog with an optional message. Its activate button starts an SDK flow
 * through XiaoBaiSdkUtil for the given phone, then closes the dialog.
 */
package com.soltalor.bld.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ct.xb.R;
import com.soltalor.bld.util.XiaoBaiSdkUtil;

public class SubmitOrderDiglog extends Dialog {
    @BindView(R.id.title)
    TextView title;

    private Activity mActivity;
    private String mMsg,mPhone;

    public SubmitOrderDiglog(@NonNull Activity context, String msg, String phone) {
        super(context, com.soltalor.bld.R.style.myDialogTheme);
        mActivity = context;
        mMsg = msg;
        mPhone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.dialog_submit_order);
        // Binding must follow setContentView so the title and activate views exist.
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A null or empty message keeps the title text set in the layout.
        if (!TextUtils.isEmpty(mMsg)){
            title.setText(mMsg);
        }
    }

    @OnClick(com.soltalor.bld.R.id.activate)
    public void onViewClicked() {
        // A new helper is created on each tap, and the SDK is started before the dialog is
        // dismissed.
        XiaoBaiSdkUtil xiaoBaiSdkUtil = new XiaoBaiSdkUtil();
        xiaoBaiSdkUtil.startXiaoBaiSdk(mActivity, mPhone);
        dismiss();
    }
}
