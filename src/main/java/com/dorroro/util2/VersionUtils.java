/*
 * Caches version data in static fields: the local package's code and name, and remote version
 * details from a JSON document. loadRemoteVersion fills the remote fields, and
 * fetchRemoteVersionCode or fetchRemoteVersionName must run first. Only after that do
 * showUpdateDialog, downloadUpdate and the getRemote getters read the fields. isUpdateAvailable
 * compares the installed version code with the remote one. Downloading and progress display run on
 * the threads these methods start.
 */
package com.dorroro.util2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorroro.di.CancelClickListener;
import com.dorroro.di.DownloadProgressThread;
import com.dorroro.di.UpdateClickListener;
import com.dorroro.di.UpdateDownloadThread;

import java.io.File;

import org.json.JSONObject;

public final class VersionUtils {

	/**
	 * 0 before any load, -1 after a skipped or failed load, otherwise the JSON versionCode; only
	 * values above 0 count as cached.
	 */
	private static int remoteVersionCode;
	private static int cachedVersionCode;
	private static String remoteVersionName;
	private static String remoteDescription;
	private static String remoteApkUrl;
	/**
	 * Unlike the other remote fields, loadRemoteVersion does not reset this one, so it keeps the
	 * last successfully loaded value.
	 */
	private static String remoteApkFile;
	private static String cachedVersionName;

	public static int getRemoteVersionCode() {
		return remoteVersionCode;
	}

	public static int getVersionCode(Context context) {

		return loadVersionCode(context, context.getPackageName());
	}

	public static int loadVersionCode(Context context, String packageName) {
		boolean ownPackage = packageName.equals(context.getPackageName());
		// Only the app's own package is cached; a cached -1 fails the > 0 test, so a later call
		// queries PackageManager again.
		if (ownPackage && cachedVersionCode > 0) {
			return cachedVersionCode;
		}

		int versionCode;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo npi = pm.getPackageInfo(packageName, 0);
			versionCode = npi.versionCode;
		} catch (NameNotFoundException ex) {
			versionCode = -1;
		}
		if (ownPackage) {
			cachedVersionCode = versionCode;
		}

		return versionCode;
	}

	public static String buildUrlWithDate(String url) {
		return appendDateParam(url);
	}

	public static void downloadApk(Context context, String apkUrl,
			String strApkName) {
		// The Handler is bound to the calling thread's Looper, so this must be called from a
		// thread that has one.
		Handler msgHandler = new Handler(Looper.myLooper());
		UpdateDownloadThread t = new UpdateDownloadThread(context, apkUrl,
				strApkName, msgHandler);
		t.start();
	}

	public static boolean installApk(Context context, File apkFile) {
		// Null, missing or non-regular files return false without starting anything; true only
		// means the install intent was launched.
		if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
			return false;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		return true;
	}

	public static String getRemoteApkUrl() {
		return remoteApkUrl;
	}

	public static String getVersionName(Context context) {

		return loadVersionName(context, context.getPackageName());
	}

	public static String loadVersionName(Context context, String packageName) {
		boolean ownPackage = packageName.equals(context.getPackageName());
		// An empty cached name is treated as not cached, so an empty result is looked up again on
		// every call.
		if (ownPackage && cachedVersionName != null && !"".equals(cachedVersionName)) {
			return cachedVersionName;
		}

		String versionName;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo npi = pm.getPackageInfo(packageName, 0);
			versionName = npi.versionName;
		} catch (NameNotFoundException ex) {
			versionName = "";
		}
		if (ownPackage) {
			cachedVersionName = versionName;
		}

		return versionName;
	}

	// Appends the current time as a query parameter so the request is not served from a cache.
	private static String appendDateParam(String url) {
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(url);
		// Example: "/v.json" becomes "/v.json?i_mp_date=<millis>", while "/v.json?a=1" gets
		// "&i_mp_date=<millis>" appended.
		if (sbUrl.indexOf("?") > 0) {
			sbUrl.append("&i_mp_date=");
		} else {
			sbUrl.append("?i_mp_date=");
		}
		sbUrl.append(System.currentTimeMillis());
		return sbUrl.toString();
	}

	public static boolean isUpdateAvailable(Context context, String packageName,
			String urlLocation) {

		int localVersionCode = loadVersionCode(context, packageName);
		int onLineVersionCode = fetchRemoteVersionCode(context, urlLocation);
		// Any difference counts, so a remote code lower than the local one also reports an update;
		// a remote -1 reports none.
		if (onLineVersionCode != -1 && localVersionCode != onLineVersionCode) {
			return true;
		}
		return false;
	}

	public static int fetchRemoteVersionCode(Context context, String urlLocation) {
		// A -1 left by a failed load is not cached, so each call after a failure fetches again.
		if (remoteVersionCode > 0) {
			return remoteVersionCode;
		}
		loadRemoteVersion(context, urlLocation);
		return remoteVersionCode;
	}

	public static String getRemoteApkFile() {
		return remoteApkFile;
	}

	public static void showUpdateDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("New version V" + remoteVersionName);
		StringBuffer msg = new StringBuffer();
		msg.append("V").append(remoteVersionName);
		// Relies on fields from the last remote load; the description line is added only when it
		// is non-empty.
		if (remoteDescription != null && !"".equals(remoteDescription)) {
			msg.append("\n").append(remoteDescription);
		}
		builder.setMessage(msg.toString());
		builder.setPositiveButton("Update Now", new UpdateClickListener(
				context));
		builder.setNegativeButton("Cancel", new CancelClickListener());
		builder.show();
	}

	public static String fetchRemoteVersionName(Context context,
			String urlLocation) {
		// Both fetch methods call loadRemoteVersion, which refreshes every remote field at once,
		// not just the one requested.
		if (remoteVersionName != null && !"".equals(remoteVersionName)) {
			return remoteVersionName;
		}
		loadRemoteVersion(context, urlLocation);
		return remoteVersionName;
	}

	public static void showProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("Downloading");
		progressDialog.setMessage("");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		progressDialog.show();
		// The thread receives the shown dialog, which is horizontal, determinate and cancelable.
		DownloadProgressThread t = new DownloadProgressThread(progressDialog,
				context);
		t.start();
	}

	public static void downloadUpdate(Context context, String strApkName) {
		// Uses the URL from the last remote load, which is "" if that load was skipped or failed.
		downloadApk(context, remoteApkUrl, strApkName);
	}

	// Reads the remote version description (JSON) from the given URL.
	private static void loadRemoteVersion(Context context, String urlLocation) {
		// Resetting before the early returns means no URL, no network or a failed request all
		// leave -1 and empty strings.
		remoteVersionCode = -1;
		remoteVersionName = "";
		remoteDescription = "";
		remoteApkUrl = "";
		if (urlLocation == null || "".equals(urlLocation)) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		Uri uri = Uri.parse(urlLocation);
		try {
			// Without an explicit port, https uses 443 and any other scheme uses 80.
			int port = uri.getPort() != -1 ? uri.getPort()
					: ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
			// An existing query is kept, so appendDateParam then adds the date with '&'.
			String path = uri.getEncodedQuery() == null ? uri.getPath()
					: uri.getPath() + "?" + uri.getEncodedQuery();
			String json = NetworkUtils.httpGet(uri
					.getScheme(), uri.getHost(), port, appendDateParam(path));
			if (json != null && !"".equals(json.trim())) {
				JSONObject jObject = new JSONObject(json);
				int versionCode = jObject.getInt("versionCode");
				String versionName = jObject.getString("versionName");
				String apkFile = jObject.getString("apkFile");
				String apkUrl = jObject.getString("apkUrl");
				String description = jObject.getString("description");
				// Fields are assigned only after all five keys have been read, so a missing key
				// throws JSONException and leaves the reset values in place.
				remoteVersionCode = versionCode;
				remoteVersionName = versionName;
				remoteApkFile = apkFile;
				remoteApkUrl = apkUrl;
				remoteDescription = description;
			}
		} catch (Exception e) {
			// Errors are logged and swallowed; callers see them only as the reset values.
			Log.e("VersionUtils", "On loadRemoteVersion", e);
		}

	}
}
