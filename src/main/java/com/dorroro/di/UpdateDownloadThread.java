package com.dorroro.di;

import android.content.Context;
import android.os.Handler;

import com.dorroro.util2.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk into the app's cache folder, keeping the percentage done in progress
 * (-1 when the download failed), then asks the handler's thread to install it.
 */
public class UpdateDownloadThread extends Thread {
	static volatile int progress;

	private final Context context;
	private final String apkUrl;
	private final String apkName;
	private final Handler handler;

	public UpdateDownloadThread(Context context, String apkUrl, String apkName, Handler handler) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.apkName = apkName;
		this.handler = handler;
		progress = 0;
	}

	@Override
	public void run() {
		final File apk = new File(context.getCacheDir(), apkName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			InputStream in = null;
			OutputStream out = null;
			try {
				int total = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(apk);
				byte[] buf = new byte[8192];
				long done = 0;
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						progress = (int) Math.min(99, done * 100 / total);
					}
				}
			} finally {
				if (out != null) out.close();
				if (in != null) in.close();
				conn.disconnect();
			}
			progress = 100;
			handler.post(new Runnable() {
				public void run() {
					VersionUtils.installApk(context, apk);
				}
			});
		} catch (Exception e) {
			progress = -1;
		}
	}
}
