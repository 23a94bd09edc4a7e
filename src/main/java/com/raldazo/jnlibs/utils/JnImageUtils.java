package com.raldazo.jnlibs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers.
 */
public class JnImageUtils {

	/**
	 * A round drawable showing text on a colour picked from the text.
	 */
	public static TextDrawable text2Drawable(String text) {
		return text2Drawable(text, text);
	}

	/**
	 * A round drawable showing text on a colour picked from key (the same key gives the same colour).
	 */
	public static TextDrawable text2Drawable(String text, String key) {
		return text2Drawable(text, ColorGenerator.MATERIAL.getColor(key == null ? "" : key));
	}

	public static TextDrawable text2Drawable(String text, int color) {
		return TextDrawable.builder().buildRound(text, color);
	}

	/**
	 * Decodes an image from the assets; null when it can't be read.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String name) throws IOException {
		try (InputStream in = context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
