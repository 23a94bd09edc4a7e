package com.dorroro.di;

import android.content.DialogInterface;

/** "Cancel": closes the update dialog. */
public class CancelClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
