/*
 * Collects a handwritten signature, uploads it as an image and shows the uploaded result.
 * startSignature opens SignatureDialogFragment, registers this fragment as its listener and
 * switches the activity to landscape. The dialog calls back onApplySignature with the bitmap,
 * which is saved to a file and posted as a multipart request. On success the UploadBean goes to
 * the optional OnSignatureListener and the sign button is swapped for the image and a re-sign
 * button. On failure the views are reset. onDestroyView cancels any upload still running.
 */
package com.soltalor.bld.fragment.common;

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
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.bld.fragment.base.SignatureDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.UploadFile;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.fragment.JnFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SignatureFragment extends JnFragment implements SignatureDialogFragment.OnSignatureInteractionListener {

    public static final String TAG = "signature";
    @BindView(R.id.bSignature)
    Button bSignature;
    @BindView(R.id.ivSignature)
    ImageView ivSignature;
    @BindView(R.id.bReSignature)
    Button bReSignature;

    /**
     * Optional listener; every use checks it for null, so setListener may be skipped.
     */
    protected OnSignatureListener listener;
    /**
     * Kept so that onDestroyView can cancel the upload and onFailed can tell a cancellation apart
     * from a real failure.
     */
    private Call<UploadBean> upLoadCall;

    public SignatureFragment() {
    }

    public static SignatureFragment newInstance() {
        return new SignatureFragment();
    }

    public void setListener(OnSignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature, null);

        // Binding here fills the three annotated view fields; they are null until this runs.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The sign and re-sign buttons both open a new dialog.
     */
    @OnClick({R.id.bSignature, R.id.bReSignature})
    public void startSignature() {
        SignatureDialogFragment dialog = SignatureDialogFragment.newInstance(null);
        dialog.show(getFragmentManager(), TAG);
        dialog.setListener(this);

        // Landscape is requested for drawing; this fragment switches back to portrait only in
        // onCancelSignature.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onClearSignature() {

    }

    @Override
    public void onApplySignature(Bitmap bitmap) {
        try {
            // Saving may throw; the outer catch then shows the exception message and no request is
            // sent.
            final File file = XhUtils.saveImage(bitmap);
            //1、根据文件的类型创建RequestBody
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            //2、保存类型和文件名，转换成一个Part类型
            MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), fileRequestBody);
            //3、创建接口并发送数据
            upLoadCall = Network.create(UploadFile.class).upLoadFile(part);
            upLoadCall.enqueue(new Network.MyCallback<UploadBean>() {
                @Override
                public void onSuccess(UploadBean bean) {
                    if (listener != null) {
                        listener.onSignatureSucceeded(bean);
                    }
                    bSignature.setVisibility(View.GONE);
                    ivSignature.setVisibility(View.VISIBLE);
                    bReSignature.setVisibility(View.VISIBLE);
                    // The image shown is loaded by the id the upload returned, not from the local
                    // bitmap.
                    XdRequest.displayImageWithCDN(context, ivSignature, bean.getId());
                    // The temporary file is deleted in both the success and failure paths.
                    file.delete();

                    hideLoading();
                }

                @Override
                public void onFailed(String msg) {
                    // A cancelled call, as made in onDestroyView, returns here before it touches
                    // the views or the listener.
                    if (upLoadCall != null && upLoadCall.isCanceled()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSignatureFailed();
                    }
                    XhUtils.setButtonTextDefault(context, bSignature, "签名");
                    ivSignature.setVisibility(View.GONE);
                    ivSignature.setImageBitmap(null);
                    file.delete();
                    showToast(msg);
                }
            });

        } catch (Exception e) {
            // This catch covers only the synchronous steps, that is saving the file and building
            // and enqueueing the request; network failures arrive in onFailed.
            showToast(e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        if (upLoadCall != null) {
            // Cancelled before super.onDestroyView so that no callback runs against views that are
            // being torn down.
            upLoadCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onCancelSignature() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Implemented by the host to learn whether the upload worked; on success it receives the
     * UploadBean.
     */
    public interface OnSignatureListener {
        void onSignatureSucceeded(UploadBean bean);

        void onSignatureFailed();
    }
}
