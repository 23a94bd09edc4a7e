/*
 * Process-wide holder of a single Volley request queue. The queue is built lazily with a disk
 * cache under external storage and a plain HTTP network stack. Every request added through it gets
 * a fixed timeout and no retries.
 */
package com.raldazo.jnlibs.single;

import android.os.Environment;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.orhanobut.logger.Logger;

import java.io.File;

public class JnReqQueue {

	private RequestQueue requestQueue;
	private static JnReqQueue single;
	/**
	 * volley 缓存路径,相对于外部存储根目录
	 */
	private String cachePath;


	/**
	 * The queue is made on first use, so a cache path set right after getInstance() applies.
	 */
	private JnReqQueue() {
	}

	public static synchronized JnReqQueue getInstance() {
		if (single == null) {
			single = new JnReqQueue();
		}
		return single;
	}

	/**
	 * The first call creates the cache directory, the 1 MiB cache (1024 * 1024 bytes), the network
	 * and the queue, then starts it. Later calls return the same queue.
	 */
	public RequestQueue getRequestQueue() {

		if (requestQueue == null) {
			File file = new File(getVolleyCachePath());
			if (!file.exists()) {
				try {
					// mkdirs reports failure by returning false, not by throwing, so a directory
					// that cannot be made is not logged here.
					file.mkdirs();
				} catch (Exception e) {
					Logger.e(e.getMessage());
				}
			}
			Cache cache = new DiskBasedCache(file, 1024 * 1024);
			Network network = new BasicNetwork(new HurlStack());
			requestQueue = new RequestQueue(cache, network);
			start();
		}
		return requestQueue;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	/**
	 * Returns the external storage root joined with cachePath, for example root + "/" + "volley".
	 * It returns an empty string when the storage is not mounted.
	 */
	public String getVolleyCachePath(){
		File sdFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdFile =Environment.getExternalStorageDirectory();
		}
		if (sdFile != null) {
			return sdFile.toString() + "/" + cachePath;
		}
		return "";
	}

	public <T> void add(Request<T> req) {
		add(req, 2500);
	}

	public <T> void add(Request<T> req, int timeout) {
		// Retry count 0 with backoff 1.0, so one attempt of timeout milliseconds is made.
		req.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
		getRequestQueue().add(req);
	}

	/**
	 * Does nothing if the queue was never created.
	 */
	public void stop() {

		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	public void start() {
		requestQueue.start();
	}

}
