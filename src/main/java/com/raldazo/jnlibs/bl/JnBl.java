package com.raldazo.jnlibs.bl;

import android.content.Context;

import com.google.gson.Gson;
import com.raldazo.jnlibs.utils.JnUtils;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

/**
 * Base of the library's business classes.
 */
public class JnBl {
	protected Context context;
	protected Gson gson = new Gson();

	public JnBl(Context context) {
		this.context = context;
	}

	/**
	 * Asks fir.im for the latest release of the app behind token. A build newer than this one is
	 * handed to onUpdate; no newer build, or a failed check, goes to onNoUpdate with the reason.
	 * With showFailure false a failed check is only reported as "no update".
	 */
	public void checkFirUpdate(final boolean showFailure, String token, final FirUpdateCallBack<ZBAppInfo> callBack) {
		FIR.checkForUpdateInFIR(token, new VersionCheckCallback() {
			@Override
			public void onSuccess(String versionJson) {
				ZBAppInfo info = gson.fromJson(versionJson, ZBAppInfo.class);
				if (info != null && info.getBuild() > JnUtils.getBuildVersion(context)) {
					callBack.onUpdate(info);
				} else {
					callBack.onNoUpdate("已是最新版本");
				}
			}

			@Override
			public void onFail(Exception exception) {
				callBack.onNoUpdate(showFailure ? exception.getMessage() : "已是最新版本");
			}
		});
	}

	public interface FirUpdateCallBack<T> {
		void onUpdate(T appInfo);

		void onNoUpdate(String message);
	}

	/**
	 * A release as fir.im describes it: versionShort, build (the version code), changelog and
	 * installUrl.
	 */
	public static class ZBAppInfo {
		private String versionShort;
		private String build;
		private String changelog;
		private String installUrl;

		public String getVersion() {
			return versionShort;
		}

		public int getBuild() {
			try {
				return Integer.parseInt(build);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public String getMessage() {
			return changelog;
		}

		public String getUrl() {
			return installUrl;
		}
	}
}
