/*
 * Shows a confirmation dialog asking to submit now: the positive button calls submitA on the host,
 * and the negative button only closes the dialog. The host context must implement SubmitActivity,
 * because onAttach casts it.
 */
package com.soltalor.bld.dialogfragment.z;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

public class ToastDialogFragment extends AppCompatDialogFragment {

    /**
     * Set in onAttach, which runs before onCreateDialog, so the positive button can use it.
     */
    private SubmitActivity submitActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle("提醒")
                .setMessage("立即提交")
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitActivity.submitA();
                    }
                })
                .setNegativeButton("取消", null).create();
    }

    private Context context;

    /**
     * Callback the host activity implements to carry out the submission when the user confirms.
     */
    public interface SubmitActivity {
        void submitA();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws a ClassCastException at attach time if the host does not implement
        // SubmitActivity.
        submitActivity = (SubmitActivity) context;
    }
}
