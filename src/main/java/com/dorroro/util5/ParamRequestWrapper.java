/*
 * Wraps a servlet request so that its parameters come from a map held by the wrapper, mapping each
 * name to a String[]. With hasNew the map is a new copy whose values pass through
 * StringUtils2.filter and then the shared static converter; without it, the wrapped request's own
 * map is used. The servlet parameter getters are overridden to read this map, so setParameter,
 * addParameter and removeParameter change what later readers see. Typed getters convert the first
 * value or every value through StringUtils2, and the URI and URL captured at construction can be
 * replaced.
 */
package com.dorroro.util5;

import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 请求参数包装器
 */

public class ParamRequestWrapper extends HttpServletRequestWrapper {
	
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	/**
	 * Accepts years 1900–2099, months 1–12 with an optional leading zero, and two-digit days
	 * 01–31.
	 */
	public static final String DATE_REGEX = "(19[0-9][0-9]|20[0-9][0-9])-"
											+ "([1-9]|0[1-9]|1[0-2])-"
											+ "(0[1-9]|[1-2][0-9]|3[0-1])";
	public static String TIME_PATTERN = "kk:mm:ss";
	public static String TIME_REGEX = "(0[0-9]|1[0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])";
	/**
	 * Built once at class load, so assigning TIME_PATTERN later does not change DATE_TIME_PATTERN.
	 */
	public static String DATE_TIME_PATTERN = "yyyy-MM-dd "+TIME_PATTERN;
	public static String DATE_TIME_REGEX = "(19[0-9][0-9]|20[0-9][0-9])-"
											+ "([1-9]|0[1-9]|1[0-2])-"
											+ "(0[1-9]|[1-2][0-9]|3[0-1])\\s"
											+"(0[0-9]|1[0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])";
	
	private Log log = LogFactory.getLog(getClass());
	private Map parameters = null;
	private String requestUri = null;
	private StringBuffer requestUrl = null;
	/**
	 * Shared by every instance and applied only while a hasNew wrapper copies values, so it must
	 * be set before wrapping.
	 */
	private static ParamConverter converter;
	
	public ParamRequestWrapper(HttpServletRequest request, boolean hasNew) {
		super(request);
		//允许修改参数
		if (hasNew) {
			this.parameters = new HashMap();
			Enumeration pNames = request.getParameterNames();
			while (pNames.hasMoreElements()) {
				String name = (String) pNames.nextElement();
				String[] values = request.getParameterValues(name);
				for(int i=0;i<values.length;i++){
					// Each value is filtered first; then the converter, when set, receives the
					// name and the filtered value.
					values[i] = converter == null? StringUtils2.filter(values[i]) 
								: converter.convert(name, StringUtils2.filter(values[i]));
				}
				this.parameters.put(name, values);
			}
		}else {
			// The servlet API documents this map as immutable, so the mutating methods need a
			// wrapper built with hasNew.
			this.parameters = request.getParameterMap();
		}
		this.requestUri = super.getRequestURI();
		this.requestUrl = super.getRequestURL();
	}
	
	/**
	 * 包装
	 * @param hasNew 由于要修改参数所以需要重新创建一个实例
	 */
	public static ParamRequestWrapper wrap(HttpServletRequest req, boolean hasNew) {
		// An existing wrapper is returned as it is, so hasNew is ignored for it.
		if (req instanceof ParamRequestWrapper) {
			return (ParamRequestWrapper) req;
		}
		return new ParamRequestWrapper(req, hasNew);
	}
	
	/**
	 * 清理参数
	 */
	public static Map cleanParameterMap(Map map) {
		// Drops names whose array is null or empty or whose single value is empty, unwraps single
		// values to String and keeps multi-value arrays, so {a:[""], b:["x"], c:["1","2"]} gives
		// {b:"x", c:["1","2"]}.
		Map nMap = new CaseInsensitiveMap();
		for(Iterator it = map.keySet().iterator();it.hasNext();) {
			String name = (String) it.next();
			String[] pVal = (String[]) map.get(name);
			if(pVal == null || pVal.length <=0) {
				continue;
			}
			Object value = null;
			if (pVal.length == 1) {
				String val = pVal[0];
				if(StringUtils2.isEmpty(val)) {
					continue;
				}else {
					value = val;
				}
			}else {
				value = pVal;
			}
			nMap.put(name, value);
		}
		return nMap;
	}
	
	/**
	 * 清理参数
	 */
	public static Map cleanParameters(HttpServletRequest req) {
		// For a wrapper, this reads the wrapper's overridden parameter map.
		return cleanParameterMap(req.getParameterMap());
	}
	
	public static void setConverter(ParamConverter converter) {
		ParamRequestWrapper.converter = converter;
	}
	
	/**
	 * 清空参数值
	 */
	public void clearParameters() {
		parameters.clear();
	}
	
	/**
	 * 移除参数
	 * @param key
	 */
	public String[] removeParameter(String key) {
		return (String[]) parameters.remove(key);
	}
	
	/**
	 * 设置参数
	 * @param param 参数名
	 * @param value 参数值
	 */
	public void setParameter(String param, String value) {
		// Replaces any existing values with a one-element array.
		parameters.put(param, new String[] {value});
	}
	
	/**
	 * 添加参数
	 */
	public void addParameter(String param, String... values) {
		// Null values are a no-op; otherwise the old values come first, so [a] plus b and c
		// becomes [a, b, c].
		if(values==null) {
			return;
		}
		String[] old = this.getValues(param);
		if(old==null) {
			this.setParameters(param, values);
			return;
		}
		String[] news = new String[old.length+values.length];
		System.arraycopy(old, 0, news, 0, old.length);
		System.arraycopy(values, 0, news, old.length, values.length);
		this.setParameters(param, news);
	}
	
	public void setParameters(String param, String... values) {
		parameters.put(param, values);
	}
	
	/**
	 * 获得请求中各参数的值集合
	 */
	public Map getParameterSets() {
		Map parameterMap = new HashMap();
		Set pEntry = parameters.entrySet();
		for(Iterator it = pEntry.iterator(); it.hasNext();) {
			Entry en = (Entry) it.next();
			// Values become sets, so duplicates collapse and order is lost, and a null array maps
			// to an empty set.
			parameterMap.put((String)en.getKey(), en.getValue() == null ? new HashSet()
					: new HashSet(Arrays.asList((String[]) en.getValue())));
		}
		return parameterMap;
	}
	
	public String[] getValues(String param) {
		return (String[]) parameters.get(param);
	}

	public String getValue(String param) {
		String[] records = (String[]) parameters.get(param);
		// An absent name and an empty array both give null; otherwise the first value is returned.
		if (records == null || records.length == 0) {
			return null;
		}
		return records[0];
	}

	public Map getParameters() {
		return parameters;
	}

	// The servlet API reads the wrapper's parameters, so values that a filter sets or adds here
	// reach the servlets and actions down the chain.
	@Override
	public String getParameter(String name) {
		return getValue(name);
	}

	@Override
	public String[] getParameterValues(String name) {
		return getValues(name);
	}

	@Override
	public Map getParameterMap() {
		return parameters;
	}

	@Override
	public Enumeration getParameterNames() {
		// Enumerates the live key set, whereas getNames copies the keys into a Vector first.
		return java.util.Collections.enumeration(parameters.keySet());
	}
	
	/**
	 * The single-value typed getters convert getValue's result, so only the first of repeated
	 * values is read.
	 */
	public Integer getInteger(String param) {
		return StringUtils2.toInteger(getValue(param));
	}
	
	public Float getFloat(String param) {
		return StringUtils2.toFloat(getValue(param));
	}
	
	public Double getDouble(String param) {
		return StringUtils2.toDouble(getValue(param));
	}
	
	public Long getLong(String param) {
		return StringUtils2.toLong(getValue(param));
	}

	public Enumeration getNames() {
		return new Vector(parameters.keySet()).elements();
	}
	
	public Date getDate(String param) {
		return StringUtils2.toDate(getValue(param), DATE_PATTERN);
	}
	
	public Date getDateTime(String param) {
		return StringUtils2.toDate(getValue(param), DATE_TIME_PATTERN);
	}
	
	public Date getTime(String param) {
		return StringUtils2.toDate(getValue(param), TIME_PATTERN);
	}
	
	public Boolean getBoolean(String param) {
		return StringUtils2.toBoolean(getValue(param));
	}
	
	public Integer[] getIntegers(String param){
		String[] values = getValues(param);
		// An absent name gives an empty array, and each element is converted on its own; the other
		// typed array getters below follow the same pattern.
		int len = values == null ? 0 : values.length;
		Integer[] ref = new Integer[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toInteger(values[i]);
		}
		return ref;
	}
	
	public Float[] getFloats(String param){
		String[] values = getValues(param);
		int len = values == null ? 0 : values.length;
		Float[] ref = new Float[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toFloat(values[i]);
		}
		return ref;
	}
	
	public Double[] getDoubles(String param){
		String[] values = getValues(param);
		int len = values == null ? 0 : values.length;
		Double[] ref = new Double[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toDouble(values[i]);
		}
		return ref;
	}
	
	public Long[] getLongs(String param){
		String[] values = getValues(param);
		int len = values == null ? 0 : values.length;
		Long[] ref = new Long[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toLong(values[i]);
		}
		return ref;
	}
	
	public Boolean[] getBooleans(String param){
		String[] values = getValues(param);
		int len = values == null ? 0 : values.length;
		Boolean[] ref = new Boolean[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toBoolean(values[i]);
		}
		return ref;
	}
	
	public Date[] getDates(String param){
		String[] values = getValues(param);
		int len = values == null ? 0 : values.length;
		Date[] ref = new Date[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toDate(values[i], DATE_PATTERN);
		}
		return ref;
	}
	
	public Date[] getDateTimes(String param){
		String[] values = getValues(param);
		int len = values == null ? 0 : values.length;
		Date[] ref = new Date[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toDate(values[i], DATE_TIME_PATTERN);
		}
		return ref;
	}
	
	public Date[] getTimes(String param){
		String[] values = getValues(param);
		int len = values == null ? 0 : values.length;
		Date[] ref = new Date[len];
		for(int i =0;i<ref.length;i++){
			ref[i] = StringUtils2.toDate(values[i], TIME_PATTERN);
		}
		return ref;
	}
	
	/**
	 * Java names are case-sensitive, so these URI and URL accessors do not override getRequestURI
	 * or getRequestURL, and callers of the servlet methods still get the wrapped request's values.
	 */
	public void setRequestUri(String uri){
		this.requestUri = uri;
	}
	
	public StringBuffer getRequestUrl(){
		return requestUrl;
	}
	
	public void setRequestUrl(String url){
		// The buffer is edited in place, so a reference taken earlier from getRequestUrl sees the
		// new URL.
		requestUrl.delete(0, requestUrl.length());
		requestUrl.append(url);
	}
	
	public String getRequestUri(){
		return requestUri;
	}

	protected void dispose() throws Throwable {
		super.finalize();
		// Once the map is cleared, every parameter getter sees no parameters.
		parameters.clear();
	}
	
}
