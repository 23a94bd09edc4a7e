/*
 * Shows one image in a plain AlertDialog. newInstance stores an image id, and onCreate turns it
 * into a full URL by appending it to a fixed endpoint. onCreateDialog inflates the dialog layout,
 * binds ivImg, starts a Picasso load into it and wraps the view in the dialog.
 */
package com.soltalor.bld.fragment.z;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;

public class PicImgDialogFragment extends AppCompatDialogFragment {

    private static final String IMG_KEY = "img_key";
    private String imgUrl;
    @BindView(R.id.iv_img)
    ImageView ivImg;

    public static PicImgDialogFragment newInstance(String imageId) {
        PicImgDialogFragment fragment = new PicImgDialogFragment();
        Bundle args = new Bundle();
        args.putString(IMG_KEY, imageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, imgUrl stays null, and Picasso receives that null.
            imgUrl = "http://file.example/image/getImage?imageId=" + getArguments().getString(IMG_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The view has no parent yet because the dialog that will host it is built below, so null
        // is passed as the root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_img, null);

        ButterKnife.bind(this, view);

        // The placeholder shows until the download finishes. fit() makes Picasso wait for ivImg to
        // be measured and then resize the image to those bounds.
        Picasso
                .with(getContext())
                .load(imgUrl)
                .placeholder(R.mipmap.image_holder)
                .fit()
                .into(ivImg);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
    }
}
