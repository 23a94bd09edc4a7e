package com.raldazo.jnlibs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Device and package helpers.
 */
public class JnUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The versionName of this package, "" when it can't be read.
	 */
	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * The versionCode of this package, 0 when it can't be read.
	 */
	public static int getBuildVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Writes bmp as a JPEG into dir (relative to external storage) and returns the file.
	 */
	public static File saveImage(String dir, Bitmap bmp) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new Exception("can't create " + folder);
		}
		File file = new File(folder, System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/**
	 * Like saveImage, then adds the file to the media store and tells the gallery about it.
	 */
	public static File saveImageToGallery(Context context, String dir, Bitmap bmp) throws Exception {
		File file = saveImage(dir, bmp);
		MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file;
	}
}
