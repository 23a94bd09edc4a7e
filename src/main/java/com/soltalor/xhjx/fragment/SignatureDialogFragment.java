/*
 * A modal, nearly full-screen dialog where the user draws a signature. Save hides the buttons and
 * title, captures the whole window as a bitmap, and then does one of two things: it hands a copy
 * to the listener, or, if there is no listener, it saves the capture to the gallery. Clear wipes
 * the drawing and notifies the listener. Cancel dismisses the dialog and notifies the listener,
 * and Save also finishes through cancel().
 */
package com.soltalor.xhjx.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.fragment.JnDialogFragment;
import com.raldazo.jnlibs.view.JnSignatureView;

public class SignatureDialogFragment extends JnDialogFragment {

    public static final String TAG="signature";

    protected OnSignatureInteractionListener listener;
    protected JnSignatureView signatureView;
    protected Button bSave;
    protected Button bClear;
    protected Button bCancel;
    protected TextView tvTitle;

    /**
     * Uses DialogFragment.STYLE_NO_TITLE so that no system title bar takes space above the
     * layout's own title.
     */
    public static SignatureDialogFragment newInstance() {
        SignatureDialogFragment fragment = new SignatureDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE);
        return fragment;
    }

    public void setListener(OnSignatureInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.xh_fragment_signature, null);
        tvTitle= view.findViewById(R.id.tvTitle);
        signatureView= view.findViewById(R.id.svSign);
        bSave= view.findViewById(R.id.bSave);
        bClear= view.findViewById(R.id.bClear);
        bCancel= view.findViewById(R.id.bCancel);
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSignature(view);
            }
        });
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSignature();
            }
        });
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it ends only through Save,
        // which calls cancel(), or through Cancel.
        setCancelable(false);
        setWidthScale(0.95f);
        setHeightScale(0.95f);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the dialog exists, which getDialog() needs; the window background is set
        // to white here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    protected void saveSignature(View rootView){
        // If nothing is drawn, a toast asks for a signature and the dialog stays open.
        if(signatureView.isEmpty()){
            showToast("请签名后应用");
        }else {
            // hide the controls so that only the signature is captured
            setViewsVisible(false);
            // The root view covers the whole window, so the capture includes everything still
            // visible, not only the signature view; that is why the controls are hidden first.
            View view = rootView.getRootView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            if (listener != null) {
                // A copy is passed because destroyDrawingCache below recycles the cache bitmap;
                // the gallery branch uses the cache bitmap directly and is done with it before
                // that point.
                listener.onApplySignature(bitmap.copy(bitmap.getConfig(), false));
            } else {
                try {
                    XhUtils.saveImageToGallery(context, bitmap);
                    showToast("已保存");
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
            // Both branches end here, so after a save the listener receives onCancelSignature
            // right after onApplySignature.
            cancel();
            view.destroyDrawingCache();
        }
    }

    protected void clearSignature(){
        signatureView.clear();
        if(listener!=null){
            listener.onClearSignature();
        }
    }

    protected void cancel(){
        dismiss();
        if(listener!=null){
            listener.onCancelSignature();
        }
    }

    /**
     * true shows the three buttons and the title together, and false removes them (GONE);
     * saveSignature is the only caller and passes false.
     */
    private void setViewsVisible(boolean b){
        bSave.setVisibility(b?View.VISIBLE:View.GONE);
        bClear.setVisibility(b?View.VISIBLE:View.GONE);
        bCancel.setVisibility(b?View.VISIBLE:View.GONE);
        tvTitle.setVisibility(b?View.VISIBLE:View.GONE);
    }

    public interface OnSignatureInteractionListener{
        void onApplySignature(Bitmap bitmap);
        void onClearSignature();
        void onCancelSignature();
    }
}
