package com.dorroro.remote;

import android.content.Intent;

/**
 * Operations forwarded by NfcServiceProxy. The implementation needs a public (Handler, Context)
 * constructor. It may also offer a static isNFC(Intent).
 */
public interface NfcServiceApi {
	public void dispatchIntent(Intent intent);

	public void setTimeout(int timeout);

	public void setAlias(String alias);

	public void setCardId(String id);

	public int getMode();

	public String getStatus();

	public String getLabel();

	public boolean isEnabled();

	public boolean isNfcIntent(Intent intent);

	public String getTagId();

	public String readTag(Intent intent);

	public void clearTag();
}
