package com.soltalor.bld.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.soltalor.bld.R;

/**
 * A progress dialog with a message, shown while a request runs; the caller dismisses it.
 */
public class ProgreeDialogFragment extends DialogFragment {
    private static final String KEY_MSG = "KEY_MSG";
    private static final String KEY_CANCELABLE = "KEY_CANCELABLE";

    public static ProgreeDialogFragment newInstance(String msg, boolean cancelable) {
        ProgreeDialogFragment fragment = new ProgreeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);
        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(getArguments().getBoolean(KEY_CANCELABLE));
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        TextView tvMsg = view.findViewById(R.id.tv_progress_msg);
        tvMsg.setText(getArguments().getString(KEY_MSG));
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }
}
