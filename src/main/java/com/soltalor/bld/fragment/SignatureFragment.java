/*
 * Lets the user draw a signature in a dialog, uploads it as a multipart image and reports the
 * outcome to an optional listener. Either button opens the dialog and requests landscape. The
 * fragment is the dialog's listener, so it receives the finished bitmap in onApplySignature, saves
 * it to a file and enqueues the upload. The pending call is kept in a field so onDestroyView can
 * cancel it. On success the sign button gives way to the uploaded image, loaded by its returned
 * id. On failure the button text is reset and the preview cleared.
 */
package com.soltalor.bld.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.bld.fragment.base.SignatureDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.UploadFile;
import com.soltalor.xhjx.XhUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SignatureFragment extends BaseFragment implements
        SignatureDialogFragment.OnSignatureInteractionListener {

    /**
     * Optional: each callback checks for null, so the upload flow still runs and updates the
     * screen with no listener set.
     */
    protected OnSignatureListener listener;
    @BindView(R.id.bSignature)
    Button bSignature;
    @BindView(R.id.ivSignature)
    ImageView ivSignature;
    @BindView(R.id.bReSignature)
    Button bReSignature;
    /**
     * Kept so onDestroyView can cancel an upload still in flight; each new signature replaces it.
     */
    private Call<UploadBean> upLoadCall;
    public static final String TAG = "signature";

    public static SignatureFragment newInstance() {
        return new SignatureFragment();
    }

    public void setListener(OnSignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The first-sign and re-sign buttons share this handler, so re-signing repeats the whole
     * dialog and upload flow.
     */
    @OnClick({R.id.bSignature, R.id.bReSignature})
    public void startSignature() {
        SignatureDialogFragment fragment = SignatureDialogFragment.newInstance(this);
        fragment.show(getFragmentManager(), "signature");
        // Landscape is requested for drawing; onCancelSignature sets portrait again.
        baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onClearSignature() {
    }

    @Override
    public void onApplySignature(Bitmap signature) {
        try {
            final File file = XhUtils.saveImage(signature);
            // Sent as a raw octet-stream part under the form field img, named after the saved
            // file.
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), body);
            upLoadCall = Network.create(UploadFile.class).upLoadFile(part);
            upLoadCall.enqueue(new Network.MyCallback<UploadBean>() {
                @Override
                public void onSuccess(UploadBean data) {
                    if (listener != null) {
                        listener.onSignatureSucceeded(data);
                    }
                    bSignature.setVisibility(View.GONE);
                    ivSignature.setVisibility(View.VISIBLE);
                    bReSignature.setVisibility(View.VISIBLE);
                    // The preview is loaded from the server id in the response, not from the local
                    // bitmap, so the local file is no longer needed once the upload succeeds.
                    XdRequest.displayImageWithCDN(baseActivity, ivSignature, data.getId());
                    // The saved image file is deleted in both the success and failure paths.
                    file.delete();
                    hideLoading();
                    showSnack(bReSignature, "上传成功");
                }

                @Override
                public void onFailed(String message) {
                    if (listener != null) {
                        listener.onSignatureFailed();
                    }
                    // Restores the unsigned state: default button text, with any earlier preview
                    // hidden and its bitmap dropped.
                    XhUtils.setButtonTextDefault(baseActivity, bSignature, "签名");
                    ivSignature.setVisibility(View.GONE);
                    ivSignature.setImageBitmap(null);
                    file.delete();
                    showToast(message);
                }
            });
        } catch (Exception e) {
            // Reached if saving the image or building the request throws; no upload starts and the
            // listener is not called.
            showToast(e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops an upload still running when the view goes away.
        if (upLoadCall != null) {
            upLoadCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onCancelSignature() {
        baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Implemented by the host to learn the upload result; success carries the server's response.
     */
    public interface OnSignatureListener {
        void onSignatureSucceeded(UploadBean data);

        void onSignatureFailed();
    }
}
