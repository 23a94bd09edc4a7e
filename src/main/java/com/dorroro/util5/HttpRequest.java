package com.dorroro.util5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * HTTP请求
 * 
 *
 */
public class HttpRequest {

	String url;

	int connectTimeout = 1000 * 60;

	int readTimeout = 1000 * 60;

	HttpMethod method = HttpMethod.POST;

	String charset = HttpClient2.DEFAULT_CHARSET;

	Map headers = new HashMap();

	Map data = new HashMap();

	HttpRequest() {
	}

	private HttpRequest setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	private void putValues(Map m, String name, String... values) {
		String[] oldValues = (String[]) m.get(name);
		if (oldValues == null) {
			m.put(name, values);
		} else {
			String[] os = new String[oldValues.length + values.length];
			System.arraycopy(oldValues, 0, os, 0, oldValues.length);
			System.arraycopy(values, 0, os, oldValues.length, values.length);
			m.put(name, os);
		}
	}

	/**
	 * 设置链接超时（ms）
	 * 
	 * @param connectTimeout
	 *            链接超时（ms）
	 * @return {@link HttpRequest}
	 */
	public HttpRequest setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	/**
	 * Get请求
	 * 
	 * @param url
	 *            目标URL
	 * @return {@link HttpRequest}
	 */
	public HttpRequest get(String url) {
		this.url = url;
		return setMethod(HttpMethod.GET);
	}

	/**
	 * 添加Header
	 * 
	 * @param name
	 *            Header名称
	 * @param values
	 *            Header值，可以使数组
	 * @return {@link HttpRequest}
	 */
	public HttpRequest addHeader(String name, String... values) {
		putValues(headers, name, values);
		return this;
	}

	/**
	 * 批量添加数据，Map的key为数据名称，value为数据值，Map的value可以是String[]，
	 * 也可以是一个值
	 * 
	 * @param data
	 *            数据Map
	 * @return {@link HttpRequest}
	 */
	public HttpRequest addAllData(Map data) {
		if (data == null)
			return this;
		Set es = data.entrySet();
		for (Iterator it = es.iterator(); it.hasNext();) {
			Entry e = (Entry) it.next();
			if (e.getValue() instanceof String[]) {
				putValues(this.data, (String) e.getKey(),
						(String[]) e.getValue());
			} else {
				putValues(this.data, (String) e.getKey(),
						e.getValue() == null ? "" : String.valueOf(e.getValue()));
			}
		}
		return this;
	}

	/**
	 * 设置读取超时（ms）
	 * 
	 * @param readTimeout
	 *            读取超时（ms）
	 * 
	 * @return {@link HttpRequest}
	 */
	public HttpRequest setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	/**
	 * Post请求
	 * 
	 * @param url
	 *            目标URL
	 * @return {@link HttpRequest}
	 */
	public HttpRequest post(String url) {
		this.url = url;
		return setMethod(HttpMethod.POST);
	}

	/**
	 * 添加数据
	 * 
	 * @param name
	 *            数据名称
	 * @param values
	 *            数据值，可以使数组
	 * @return {@link HttpRequest}
	 */
	public HttpRequest addData(String name, String... values) {
		putValues(data, name, values);
		return this;
	}

	/**
	 * 设置字符集
	 * 
	 * @param charset
	 *            字符集
	 * @return {@link HttpRequest}
	 */
	public HttpRequest setCharset(String charset) {
		this.charset = charset;
		return this;
	}
}
