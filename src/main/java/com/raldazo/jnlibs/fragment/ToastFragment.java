/*
 * Shows a short message as a dialog that closes itself. The text travels in the arguments bundle
 * under "message". onCreateDialog reads it into the fragment_toast view, whose root is a TextView.
 * showToast stores the message, shows the dialog under the TOAST tag and dismisses it after 1000
 * ms.
 */
package com.raldazo.jnlibs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldazo.jnlibs.R;

public class ToastFragment extends DialogFragment {

    private TextView textView;
    private CharSequence message;
    private int duration;

    private static final String TAG = "TOAST";

    public static ToastFragment newInstance(@NonNull CharSequence charSequence) {
        ToastFragment toastFragment = new ToastFragment();
        Bundle args = new Bundle();
        args.putCharSequence("message",charSequence);
        toastFragment.setArguments(args);
        return toastFragment;
    }

    /**
     * Leaves the message null until showToast supplies it through the arguments.
     */
    public static ToastFragment newInstance() {
        return new ToastFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create a new instance of AlertDialog and return it
        if (getArguments() != null) {
            message = getArguments().getCharSequence("message");
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_toast,null);
        // The cast requires the root of fragment_toast to be a TextView.
        textView = (TextView) view;
        textView.setText(message);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void showToast(@NonNull CharSequence message, FragmentManager fragmentManager) {

        Bundle args = new Bundle();
        args.putCharSequence("message",message);
        // The arguments must be set before show, because onCreateDialog reads them. The fragment
        // must not already be attached when this runs, since setArguments then throws
        // IllegalStateException.
        setArguments(args);
        show(fragmentManager,TAG);

        // The Handler binds to the calling thread's Looper, so showToast has to run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },1000);
    }
}
