/*
 * Holds the settings of one HTTP request (host, port, timeout, content type, an SSL flag and a
 * path string) plus two parameter lists. Custom parameters are collected as HttpParam pairs.
 * normalizeCustomParams can rewrite them through ParamPairCodec, and flushCustomParams then copies
 * them into params as BasicNameValuePair entries, so normalizing must come before flushing to have
 * any effect on params.
 */
package com.dorroro.comm;

import android.util.Log;

import com.dorroro.emv.ParamPairCodec;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpRequest {
	private int commuType = 0;
	private String host = "192.168.0.1";
	private int port = 8888;
	private int timeout = 60;
	/**
	 * Raw lists; the casts below need every customParams element to be an HttpParam.
	 */
	private List params = new ArrayList(); 
	private List customParams = new ArrayList(); 
	private String contentType  = null;
	private boolean sslEnabled = false;
	private String certPath = null;

	private void addParam(String key, String value) {
		Log.d("----HTTPCOMMUTEST----", "addParam");
		System.out.println("addParam");
		params.add(new BasicNameValuePair(key, value)); 
	}

	/**
	 * Stores into commuType, the same field getRetryCount returns.
	 */
	public void setRetryCount(int commuType) {
		this.commuType = commuType;
	}

	/**
	 * Stores into certPath, which getResponseBody returns.
	 */
	public void setResponseBody(String certPath) {
		this.certPath = certPath;
	}

	public void addCustomParam(String key, String value) {
		Log.d("----HTTPCOMMUTEST----", "addParams");
		System.out.println("addParams");
		customParams.add(new HttpParam(key, value)); 
	}

	
	public void setEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public boolean isEnabled() {
		return this.sslEnabled;
	}

	 

	public String getResponseBody() {
		return certPath;
	}

	
	

	public void setPort(int port) {
		this.port = port;
	}


	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter this request.
	 */
	public List getParams() {
		return params;
	}

	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getContentType() {
		return contentType;
	}


	public int getRetryCount() {
		return commuType;
	}


	public String getHost() {
		return host;
	}


	public int getPort() {
		return port;
	}

	public int getTimeout() {
		return timeout;
	}

	public void clearParams() {
		Log.d("----HTTPCOMMUTEST----", "clearParams");
		System.out.println("clearParams");
		this.params.clear();
		this.customParams.clear();
	}
	
	/**
	 * Rebuilds customParams from the keys and values ParamPairCodec returns; the values array must
	 * be at least as long as keys, since both are indexed up to keys.length.
	 */
	public void normalizeCustomParams()
	{
		String keys[] = new String[customParams.size()];
		String values[] = new String[customParams.size()];
		for (int i = 0; i < customParams.size(); i++) {
			keys[i] = ((HttpParam)customParams.get(i)).getKey();
			values[i] = ((HttpParam)customParams.get(i)).getValue();
		}
		
		ParamPairCodec codec = new ParamPairCodec(keys, values);
		keys = codec.getKeys();
		values = codec.getValues();
		
		customParams.clear();
		for (int i = 0; i < keys.length; i++) {
			customParams.add(new HttpParam(keys[i], values[i]));
		}
	}

	public List getCustomParams() {
		return this.customParams;
	}

	
	/**
	 * Appends every custom pair to params without clearing customParams, so calling it twice adds
	 * each pair twice; clearParams empties both lists.
	 */
	public void flushCustomParams() {
		String keys[] = new String[customParams.size()];
		String values[] = new String[customParams.size()];
		for (int i = 0; i < customParams.size(); i++) {
			keys[i] = ((HttpParam)customParams.get(i)).getKey();
			values[i] = ((HttpParam)customParams.get(i)).getValue();
		}
		
		for (int i = 0; i < keys.length; i++) {
			addParam(keys[i], values[i]);
		}
	}
	
}
