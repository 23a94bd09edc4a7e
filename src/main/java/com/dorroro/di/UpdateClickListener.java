package com.dorroro.di;

import android.content.Context;
import android.content.DialogInterface;

import com.dorroro.util2.VersionUtils;

/** "Update Now": downloads the remote apk with a progress dialog. */
public class UpdateClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	public UpdateClickListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		VersionUtils.downloadApk(context, VersionUtils.getRemoteApkUrl(), VersionUtils.getRemoteApkFile());
		VersionUtils.showProgressDialog(context);
	}
}
