package com.dorroro.util2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.common.StateUtils;

/** Whether the phone is online, and a plain HTTP GET of a text answer. */
public final class NetworkUtils {
	private NetworkUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return StateUtils.isNetworkAvailable(context);
	}

	public static String httpGet(String scheme, String host, int port, String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(scheme, host, port, path).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
