/*
 * Data-binding adapters that fill an ImageView either from inline Base64 image data or from a
 * server image id.
 */
package com.soltalor.bld.authentication;

import android.databinding.BindingAdapter;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageViewBindings{
    @BindingAdapter(value = "base64Pic")
    public static void setPicBase64(ImageView imageView, String base64Pic){
        // Null or empty input leaves the current image untouched.
        if(!TextUtils.isEmpty(base64Pic)){
            byte[] photo = Base64.decode(base64Pic, Base64.NO_WRAP);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(photo,0, photo.length));
        }
    }

    @BindingAdapter(value = "picId")
    public static void setPicNetId(ImageView imageView, String picId){
        // The id is appended to the query string as is; Picasso then loads the image
        // asynchronously into the view.
        String url = "http://files.example/image/getImage?imageId="+picId;
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }
}
