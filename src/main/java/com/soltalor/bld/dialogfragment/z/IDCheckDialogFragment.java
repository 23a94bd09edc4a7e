/*
 * Asks the user to choose an identity check method, Bluetooth or NFC, and reports the choice to
 * the host activity. onAttach casts the attaching context to IDChecker, so the host must implement
 * that interface or attaching fails with ClassCastException. Tapping an item then calls chose with
 * that item's index.
 */
package com.soltalor.bld.dialogfragment.z;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class IDCheckDialogFragment extends DialogFragment {

    private IDChecker checker;

    public IDCheckDialogFragment() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String items[] = {"蓝牙", "NFC"};
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("选择身份验证方式")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i follows the order of items: 0 for "蓝牙" (Bluetooth) and 1 for "NFC".
                        checker.chose(i);
                    }
                })
                .create();
        // A cancelable dialog closes on back press without calling chose.
        alertDialog.setCancelable(true);
        return alertDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        checker = (IDChecker) context;
    }

    public interface IDChecker {
        void chose(int which);
    }
}
