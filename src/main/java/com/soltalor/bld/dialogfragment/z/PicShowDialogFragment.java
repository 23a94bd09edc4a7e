package com.soltalor.bld.dialogfragment.z;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soltalor.bld.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows a taken photo, from its file or, for an uploaded one, from its image id, with two actions
 * that go back to the caller with the code given to newInstance: take it again, or delete it.
 */
public class PicShowDialogFragment extends DialogFragment {
    private static final String KEY_PIC = "KEY_PIC";
    private static final String KEY_CODE = "KEY_CODE";

    private PicDialogCallBack callBack;

    public static PicShowDialogFragment newInstance(String pic, int code) {
        PicShowDialogFragment fragment = new PicShowDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PIC, pic);
        bundle.putInt(KEY_CODE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallBack(PicDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int code = getArguments().getInt(KEY_CODE);
        String pic = getArguments().getString(KEY_PIC);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pic_show, null);
        ImageView ivPic = view.findViewById(R.id.iv_img);
        File file = pic == null ? null : new File(pic);
        if (file != null && file.exists()) {
            Picasso.with(getActivity()).load(file).placeholder(R.mipmap.image_holder).into(ivPic);
        } else {
            Picasso.with(getActivity()).load("http://file.example/image/getImage?imageId=" + pic)
                    .placeholder(R.mipmap.image_holder).into(ivPic);
        }
        view.findViewById(R.id.btn_pic_updata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onUpdata(code);
                }
            }
        });
        view.findViewById(R.id.btn_pic_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDelete(code);
                }
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    public interface PicDialogCallBack {
        void onUpdata(int code);

        void onDelete(int code);
    }
}
