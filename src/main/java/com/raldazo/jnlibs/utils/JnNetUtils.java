package com.raldazo.jnlibs.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Network helpers.
 */
public class JnNetUtils {

	/**
	 * Hands url to the DownloadManager and keeps the download's id under "reference" in the
	 * jn_download_sp preferences, where JnUpdateReceiver looks for it when the download ends.
	 */
	public static long download(Context context, String url, String title) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
		long reference = manager.enqueue(request);
		context.getSharedPreferences("jn_download_sp", Context.MODE_PRIVATE).edit()
				.putLong("reference", reference).apply();
		return reference;
	}
}
