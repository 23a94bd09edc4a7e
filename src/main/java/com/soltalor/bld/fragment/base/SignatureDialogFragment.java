/*
 * Shows a dialog that cannot be cancelled, on a white window, where the user draws a signature
 * that is then captured as a bitmap. onCreateView inflates the layout and sends the save, clear
 * and cancel buttons to saveSignature, clearSignature and cancel. Saving hides the buttons and
 * title and snapshots the whole window from its drawing cache. It then hands the bitmap to the
 * listener, or saves it to the gallery when no listener is set. The other actions also notify the
 * listener when one is present.
 */
package com.soltalor.bld.fragment.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.view.JnSignatureView;

/**
 * 签字画图对话框
 */
public class SignatureDialogFragment extends JnDialogFragment {
    public static final String TAG = "signature";
    protected TextView tvTitle;
    private TextView warning;
    protected JnSignatureView signatureView;
    protected Button bSave, bClear, bCancel;
    /**
     * Held per instance, so each dialog keeps its own callbacks and the listener is released
     * together with the dialog.
     */
    protected OnSignatureInteractionListener listener;


    public interface OnSignatureInteractionListener {
        void onApplySignature(Bitmap bitmap); //保存签名后的回调

        void onClearSignature(); //清除签名后的回调

        void onCancelSignature(); //取消后的回调
    }

    /**
     * Builds the dialog without a title bar; inListener may be null, in which case saving falls
     * back to the gallery.
     */
    public static SignatureDialogFragment newInstance(OnSignatureInteractionListener inListener) {
        SignatureDialogFragment dialog = new SignatureDialogFragment();
        dialog.setStyle(STYLE_NO_TITLE);
        dialog.listener = inListener;
        return dialog;
    }

    public void setListener(OnSignatureInteractionListener inListener) {
        listener = inListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the window size comes from the scales applied in the
        // base class's onStart.
        View view = inflater.inflate(R.layout.xh_fragment_signature, null);
        tvTitle = view.findViewById(R.id.tvTitle);
        warning = view.findViewById(R.id.warning);
        signatureView = view.findViewById(R.id.svSign);
        bSave = view.findViewById(R.id.bSave);
        bClear = view.findViewById(R.id.bClear);
        bCancel = view.findViewById(R.id.bCancel);
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSignature(v);
            }
        });
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSignature();
            }
        });
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps no longer close the dialog, so it ends only through the
        // buttons.
        setCancelable(false); //窗口不可被取消
        // These setters run before onStart, where the base class applies them to the window.
        setWidthScale(0.95f);
        setHeightScale(0.95f);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getDialog() exists by this point, so the window background can be replaced here.
        super.onActivityCreated(savedInstanceState);
        //设置背景为白色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    protected void saveSignature(View v) {
        // With an empty canvas the method stops after a prompt: nothing is captured and the dialog
        // stays open.
        if (signatureView.isEmpty()) {
            showToast("请签名后应用");
            return;
        }
        // The warning and controls are hidden before the cache is built to keep them out of the
        // bitmap. The warning is shown again right after capture, but the buttons stay hidden
        // because the dialog is closing.
        warning.setVisibility(View.INVISIBLE);
        setViewsVisible(false);
        //获取根View, 以截图
        View rootView = v.getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        // The bitmap comes from the drawing cache, which is destroyed at the end of this method,
        // so the listener should finish with it inside onApplySignature.
        Bitmap bitmap = rootView.getDrawingCache();
        warning.setVisibility(View.VISIBLE);

        //若有接口则回调,没有则默认保存到相册
        if (listener != null) {
            listener.onApplySignature(bitmap);
        } else {
            // A failure while saving is reported through its message and is not passed on to the
            // caller.
            try {
                XhUtils.saveImageToGallery(context, bitmap);
                showToast("已保存");
            } catch (Exception e) {
                showToast(e.getMessage());
            }
        }
        // Runs on both branches, so a successful apply is followed by onCancelSignature on the
        // same listener.
        cancel();
        rootView.destroyDrawingCache();
    }

    protected void clearSignature() {
        // The canvas is cleared before the listener is told, and the dialog stays open.
        signatureView.clear();
        if (listener != null) {
            listener.onClearSignature();
        }
    }

    protected void cancel() {
        // The dialog is dismissed first, and the listener is notified afterwards.
        dismiss();
        if (listener != null) {
            listener.onCancelSignature();
        }
    }

    private void setViewsVisible(boolean visible){
        // The title follows the same visibility as the three buttons; passing true would show all
        // four again.
        bSave.setVisibility(visible ? View.VISIBLE : View.GONE);
        bClear.setVisibility(visible ? View.VISIBLE : View.GONE);
        bCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
