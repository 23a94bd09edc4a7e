/*
 * Shows a dialog with a QR image loaded from the app's assets. Tapping bClose dismisses the
 * dialog, and both a long press on the image and the bShare button save the image. onViewCreated
 * sets the heading and loads "qrcode.png" into ivQrCode. save and share both take the bitmap back
 * out of the ImageView and pass it to XhUtils.saveImageToGallery. Each reports either success or
 * the exception's message in a toast.
 */
package com.soltalor.bld.fragment.me;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.soltalor.bld.R;
import com.soltalor.bld.fragment.base.JnDialogFragment;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.utils.JnImageUtils;

import java.io.IOException;

public class QrCodeFragment extends JnDialogFragment{

    public static final String TAG = "qr_code";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;


    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code, null);
        ButterKnife.bind(this, view);
        // Window features must be requested before the dialog's content is set, so the title bar
        // is removed here during view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("分享给你的好友");
        try {
            // If reading the asset throws IOException, setImageBitmap is skipped and the message
            // is shown as a toast.
            Bitmap image = JnImageUtils.getBitmapFromAsset(context, "qrcode.png");
            ivQrCode.setImageBitmap(image);
        } catch (IOException e) {
            showToast(e.getMessage());
        }
    }

    @OnClick(R.id.bClose)
    void dismissSelf(){
        dismiss();
    }

    @OnLongClick(R.id.ivQrCode)
    boolean save(){
        // The cast expects a BitmapDrawable. A null drawable returns early before getBitmap is
        // called.
        BitmapDrawable drawable = (BitmapDrawable)ivQrCode.getDrawable();
        if (drawable == null) return true;
        Bitmap bitmap = drawable.getBitmap();
        try {
            XhUtils.saveImageToGallery(context,bitmap);
        } catch (Exception e) {
            showToast(e.getMessage());
            return true;
        }
        showToast("已将二维码图片保存到相册中");
        // Returning true on every path marks the long press as consumed, so no click follows it.
        return true;
    }

    @OnClick(R.id.bShare)
    void share(){
        // Follows the same path as save, minus the return value that a click handler does not
        // need.
        BitmapDrawable drawable = (BitmapDrawable)ivQrCode.getDrawable();
        if (drawable == null) return;
        Bitmap bitmap = drawable.getBitmap();
        try {
            XhUtils.saveImageToGallery(context,bitmap);
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }
        showToast("已将二维码图片保存到相册中");
    }
}
