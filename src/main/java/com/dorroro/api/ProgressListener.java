package com.dorroro.api;

/**
 * Receives start, integer progress, failure with its Throwable, and end notifications.
 */
public interface ProgressListener {
	void onStart();
	void onFailure(Throwable e);
	void onProgress(int value);
	void onEnd();

}
