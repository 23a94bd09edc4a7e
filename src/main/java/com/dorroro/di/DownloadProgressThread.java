package com.dorroro.di;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Shows the download's percentage in the dialog and closes it when the download ends. */
public class DownloadProgressThread extends Thread {
	private final ProgressDialog dialog;
	private final Handler main;

	public DownloadProgressThread(ProgressDialog dialog, Context context) {
		this.dialog = dialog;
		this.main = new Handler(Looper.getMainLooper());
	}

	@Override
	public void run() {
		int last;
		do {
			last = UpdateDownloadThread.progress;
			final int shown = last;
			main.post(new Runnable() {
				public void run() {
					if (shown >= 0) {
						dialog.setProgress(shown);
					}
				}
			});
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				break;
			}
		} while (last >= 0 && last < 100);
		main.post(new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		});
	}
}
