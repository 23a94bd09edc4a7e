package com.dorroro.api2;

import android.graphics.Bitmap;

import java.util.List;

import org.json.JSONObject;

/**
 * Releasable sharing service that checks installed apps and access, shares a Bitmap with a type
 * code, sends messages, updates items and reports info as a JSONObject.
 */
public interface ShareService extends Releasable {
	boolean isInstalled(String app);
	void shareImage(String title, Bitmap bitmap, int type, List extras);
	void setCallback(IntCallback callback);
	boolean isReady();
	boolean hasAccess(String first, String second);
	JSONObject getInfo();
	void sendMessage(String target, String subject, String body);
	boolean updateItem(String key, String value);

	/**
	 * Fields in an interface are implicitly public static final, the same as the constants marked
	 * that way elsewhere.
	 */
	int TYPE_PLAYLIST = 2;
	int TYPE_ALBUM = 1;
	int TYPE_SONG = 0;
}
