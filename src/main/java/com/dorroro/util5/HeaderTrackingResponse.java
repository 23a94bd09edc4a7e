/*
 * Wraps a servlet response and keeps its own record of the headers and cookies set through its
 * append, replace and recordCookie methods, while still passing each one to the wrapped response.
 * replayHeaders resets the wrapped response and writes the recorded headers and cookies back, so
 * they survive a reset that would otherwise drop them. Headers set through the inherited setHeader
 * or addHeader methods are not recorded and are lost on replay.
 */
package com.dorroro.util5;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class HeaderTrackingResponse extends HttpServletResponseWrapper{

	/**
	 * Maps each header name to its values in the order they were recorded; a replace leaves a
	 * single value.
	 */
	private Map headers = new HashMap();
	
	private List cookies = new ArrayList();
	
	public HeaderTrackingResponse(HttpServletResponse response) {
		super(response);
	}

	/**
	 * With remove set, earlier values under the key are discarded first, so the list holds only
	 * the new one.
	 */
	private void recordHeader(String key, Object value, boolean remove){
		List list = (List) headers.get(key);
		
		if(list == null) {
			list = new ArrayList();
			headers.put(key, list);
		}
		
		if(remove) {
			list.clear();
		}
		
		list.add(value);
	}

	/**
	 * 提交
	 */
	public void commit() {
		replayHeaders(true);
	}

	/**
	 * 替换头
	 */
	public void replaceIntHeader(String key, int intHeader){
		recordHeader(key, new Integer(intHeader), true);
		super.setIntHeader(key, intHeader);
	}
	
	/**
	 * 追加头
	 */
	public void appendDateHeader(String key, long date){
		recordHeader(key, new Date(date), false);
		super.addDateHeader(key, date);
	}
	
	/**
	 * 追加头
	 */
	public void appendHeader(String key, String headerValue){
		recordHeader(key, headerValue, false);
		super.addHeader(key, headerValue);
	}

	/**
	 * 记录cookie
	 */
	public void recordCookie(Cookie cookie){
		cookies.add(cookie);
		super.addCookie(cookie);
	}
	
	/**
	 * 回放
	 */
	public void replayHeaders(boolean clear) {
		// reset also clears the status code and any buffered body, and throws
		// IllegalStateException once the response is committed.
		super.reset();
		
		// Headers are re-added name by name in HashMap order; values under one name keep their
		// recorded order.
		for(Iterator keys=headers.entrySet().iterator(); keys.hasNext(); ) {
			Map.Entry entry = (Map.Entry) keys.next();
			
			for(Iterator values=((List)entry.getValue()).iterator(); values.hasNext(); ) {
				Object value = values.next();
				
				// Each value is re-added with the method matching its recorded type, String,
				// Integer or Date; any other type is written as its String.valueOf text, and null
				// values are skipped.
				if(value instanceof String) {
					super.addHeader((String)entry.getKey(), (String)value);
				} else if(value instanceof Integer) {
					super.addIntHeader((String)entry.getKey(), ((Integer)value).intValue());
				} else if(value instanceof Date) {
					super.addDateHeader((String)entry.getKey(), ((Date)value).getTime());
				} else if(value == null){
					continue;
				}else{
					super.addHeader((String)entry.getKey(), String.valueOf(value));
				}
			}
		}
		
		for(Iterator cookies=this.cookies.iterator(); cookies.hasNext(); ){
			Cookie cookie = (Cookie) cookies.next();
			super.addCookie(cookie);
		}
	}

	/**
	 * 追加头
	 */
	public void appendIntHeader(String key, int intHeader){
		recordHeader(key, new Integer(intHeader), false);
		super.addIntHeader(key, intHeader);
	}

	/**
	 * 替换头
	 */
	public void replaceDateHeader(String key, long date){
		recordHeader(key, new Date(date), true);
		super.setDateHeader(key, date);
	}

	/**
	 * 替换头
	 */
	public void replaceHeader(String key, String headerValue){
		recordHeader(key, headerValue, true);
		super.setHeader(key, headerValue);
	}
	
	

	}
