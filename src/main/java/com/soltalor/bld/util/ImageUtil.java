/*
 * Static helpers that load an image from a URL string, an int resource id or a File into an
 * ImageView through Picasso, always using the context returned by App.getContext(). The Fit
 * variants add fit(), which resizes the image to the view's measured size and so waits until the
 * view has been laid out.
 */
package com.soltalor.bld.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.tinkerpatch.App;

import java.io.File;

public class ImageUtil {

    public static void loadImageFit(String url, ImageView imageView) {
        Picasso.with(App.getContext()).load(url).fit().into(imageView);
    }

    /**
     * Although the parameter is called url, it is an int, so Picasso's int overload treats it as a
     * drawable resource id.
     */
    public static void loadImageFit(int url, ImageView imageView) {
        Picasso.with(App.getContext()).load(url).fit().into(imageView);
    }

    public static void loadImage(File file, ImageView imageView) {
        Picasso.with(App.getContext()).load(file).into(imageView);
    }

    public static void loadImage(int url, ImageView imageView) {
        Picasso.with(App.getContext()).load(url).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        Picasso.with(App.getContext()).load(url).into(imageView);
    }


    public static void loadImageFit(File file, ImageView imageView) {
        Picasso.with(App.getContext())
                .load(file)
                .fit()
                .into(imageView);
    }

}
