/*
 * Wraps a DateTimePickerDialog in a DialogFragment, starting the picker at the current time and
 * passing the chosen value to the listener set with setCallBack. The listener has to be set before
 * onCreateDialog, which hands over whatever the field holds at that moment. A fragment instance
 * recreated by the system starts with the field null.
 */
package com.soltalor.bld.dialogfragment.z;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DatePickerDialogFragment extends DialogFragment {

    private DateTimePickerDialog.OnDateTimeSetListener listener;

    public DatePickerDialogFragment() {

    }

    public void setCallBack(DateTimePickerDialog.OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DateTimePickerDialog dlg;
        // The picker opens at the current time, given in epoch milliseconds.
        dlg = new DateTimePickerDialog(getContext(), System.currentTimeMillis());
        dlg.setOnDateTimeSetListener(listener);
        return dlg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
