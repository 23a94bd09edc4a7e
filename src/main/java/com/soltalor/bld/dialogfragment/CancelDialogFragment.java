/*
 * Shows a dialog fragment that collects a reason for cancelling the trade whose number arrives in
 * the fragment arguments. Tapping confirm with a non-empty reason opens a confirmation alert.
 * Accepting it calls CommonBl.cancelTrade while a progress HUD is shown, and the optional
 * CancelListener is told loading, then success or fail. The fragment dismisses itself only on
 * success or when the cancel button is pressed, so after a failure it stays open with the typed
 * reason.
 */
package com.soltalor.bld.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.fragment.CustomDimDialogFragment;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.view.JnProgressHUD;

public class CancelDialogFragment extends CustomDimDialogFragment {
    /**
     * Argument key for the trade number. Arguments are restored by the framework when the fragment
     * is re-created.
     */
    private static final String KEY_TRADE_NO = "KEY_TRADE_NO";

    private TextView confirmBtn;
    private TextView cancelBtn;
    private EditText cancelReason;
    private String tradeNo;
    private CancelListener cancelListener;

    /**
     * Passes tradeNo through arguments rather than a constructor, so the value is still available
     * if the system re-creates the fragment.
     */
    public static CancelDialogFragment newInstance(String tradeNo) {

        Bundle bundle = new Bundle();
        CancelDialogFragment fragment = new CancelDialogFragment();
        bundle.putString(KEY_TRADE_NO, tradeNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is a plain field, not an argument, so a re-created fragment has none until it
     * is set again; every use checks it for null.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments tradeNo stays null and is passed to cancelTrade as null.
        if (bundle != null) {
            tradeNo = bundle.getString(KEY_TRADE_NO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_cancel_reason, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmBtn = view.findViewById(com.soltalor.jdtx.R.id.confirm);
        cancelBtn = view.findViewById(R.id.cancel);
        cancelReason = view.findViewById(R.id.cancel_reason);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read once, when confirm is tapped, and captured as final for the
                // nested callbacks, so edits made while the alert is open are not sent.
                final String resultNote = cancelReason.getText().toString();
                // An empty reason only shows a toast: no alert and no request.
                if (TextUtils.isEmpty(resultNote)) {
                    Toast.makeText(getContext(), "请填写撤单原因", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("确认撤单")
                            .setMessage("确认要撤单吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (cancelListener != null) {
                                        // loading fires before the HUD appears and the request is
                                        // sent.
                                        cancelListener.loading();
                                    }
                                    // The HUD has an empty message and is dismissed in both the
                                    // success and failure callbacks.
                                    final JnProgressHUD hud = JnProgressHUD.show(getContext(), "");
                                    CommonBl.cancelTrade(getContext(), tradeNo, resultNote, new JnRequest.BaseCallBack<BaseBean>() {
                                        @Override
                                        public void onSuccess(BaseBean o) {
                                            // On success the HUD and this fragment close before
                                            // the listener is notified and the server's
                                            // description is shown.
                                            hud.dismiss();
                                            dismiss();
                                            if (cancelListener != null) {
                                                cancelListener.success();
                                            }
                                            Toast.makeText(getContext(), o.getDesc(), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(String e) {
                                            // On failure only the HUD closes. The fragment stays
                                            // up for another attempt, and the error text is shown.
                                            hud.dismiss();
                                            if (cancelListener != null) {
                                                cancelListener.fail();
                                            }
                                            Toast.makeText(getContext(), e, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("再想想", null).create();
                    alertDialog.show();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without any request or listener call.
                dismiss();
            }
        });
    }

    /**
     * Callbacks for the cancel flow: loading when the user accepts the alert, then success or fail
     * from the request callback.
     */
    public interface CancelListener {

        void loading();

        void success();

        void fail();
    }
}
