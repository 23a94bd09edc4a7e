/*
 * Starts the package installer once the download this app recorded has finished. A completion
 * broadcast carries a download id, which is matched against the id saved under "reference" in the
 * "jn_download_sp" preferences. Any other download is ignored.
 */
package com.raldazo.jnlibs.receiver;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.orhanobut.logger.Logger;

public class JnUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra gives -1. That can never equal a stored id, and an id that was never
        // saved reads as 0.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences sp = context.getSharedPreferences("jn_download_sp", Context.MODE_PRIVATE);
        long refrence = sp.getLong("reference", 0);
        if (downloadId == refrence) {
            DownloadManager dManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                Intent install = new Intent(Intent.ACTION_VIEW);

                // The URI is null when the download manager has no completed file for this id, so
                // nothing is launched.
                Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
                if (downloadFileUri == null) {
                    return;
                }

                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                // NEW_TASK is required because a receiver context is not an activity. The read
                // grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            } catch (ActivityNotFoundException e) {
                Logger.e(e.getMessage());
            }
        }

    }
}
