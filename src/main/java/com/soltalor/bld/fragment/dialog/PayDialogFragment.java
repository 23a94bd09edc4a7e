package com.soltalor.bld.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soltalor.bld.R;

/**
 * Asks for the payment password and hands it, with the type given to newInstance, to the host
 * activity's PayActivity.pay. An empty password is refused and the dialog stays open.
 */
public class PayDialogFragment extends AppCompatDialogFragment {
    private static final String KEY_TYPE = "KEY_TYPE";

    public static PayDialogFragment newInstance(String type) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay, null);
        final EditText edtTxtPwd = view.findViewById(R.id.edtTxt_password);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pay_title)
                .setView(view)
                .setPositiveButton(R.string.pay_confirm, null)
                .setNegativeButton(R.string.pay_cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pwd = edtTxtPwd.getText().toString();
                        if (TextUtils.isEmpty(pwd)) {
                            Toast.makeText(getActivity(), R.string.pay_pwd_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dismiss();
                        if (getActivity() instanceof PayActivity) {
                            String type = getArguments() == null ? null : getArguments().getString(KEY_TYPE);
                            ((PayActivity) getActivity()).pay(pwd, type);
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * The screen that opens the dialog: pay receives the password typed and the dialog's type.
     */
    public interface PayActivity {
        void pay(String pwd, String type);
    }
}
