package com.dorroro.util5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;

public class ParamRequestWrapperTest {

	/** A request that answers only with its parameters, URI and URL. */
	static HttpServletRequest request(final Map params) {
		return (HttpServletRequest) Proxy.newProxyInstance(ParamRequestWrapperTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameterMap":
						return params;
					case "getParameterNames":
						return Collections.enumeration(params.keySet());
					case "getParameterValues":
						return params.get(args[0]);
					case "getRequestURI":
						return "/app/q.do";
					case "getRequestURL":
						return new StringBuffer("http://localhost/app/q.do");
					default:
						return null;
					}
				});
	}

	@After
	public void noConverter() {
		ParamRequestWrapper.setConverter(null);
	}

	@Test
	public void readsTypedParametersAndFiltersMarkup() throws Exception {
		Map params = new LinkedHashMap();
		params.put("page", new String[] { "3" });
		params.put("day", new String[] { "2024-02-29" });
		params.put("ids", new String[] { "1", "x", "3" });
		params.put("flag", new String[] { "true" });
		params.put("text", new String[] { "<b>hi</b>" });
		ParamRequestWrapper req = ParamRequestWrapper.wrap(request(params), true);

		assertEquals(Integer.valueOf(3), req.getInteger("page"));
		assertNull(req.getInteger("nosuch"));
		assertEquals("2024-02-29", new SimpleDateFormat("yyyy-MM-dd").format(req.getDate("day")));
		assertNull(req.getDateTime("day"));
		assertArrayEquals(new Integer[] { 1, null, 3 }, req.getIntegers("ids"));
		assertTrue(req.getBoolean("flag"));
		assertEquals("&lt;b&gt;hi&lt;/b&gt;", req.getValue("text"));
		assertSame(req, ParamRequestWrapper.wrap(req, false));
	}

	@Test
	public void converterSeesFilteredValues() {
		ParamRequestWrapper.setConverter(new ParamConverter() {
			public String convert(String name, String value) {
				return name + ":" + value;
			}
		});
		Map params = new LinkedHashMap();
		params.put("a", new String[] { "<x>" });
		ParamRequestWrapper req = new ParamRequestWrapper(request(params), true);
		assertEquals("a:&lt;x&gt;", req.getValue("a"));
	}

	@Test
	public void cleanParameterMapDropsEmptyValuesAndUnwrapsSingleOnes() {
		Map params = new LinkedHashMap();
		params.put("one", new String[] { "1" });
		params.put("empty", new String[] { "" });
		params.put("none", new String[0]);
		params.put("two", new String[] { "a", "b" });
		Map clean = ParamRequestWrapper.cleanParameterMap(params);
		assertEquals("1", clean.get("ONE"));
		assertFalse(clean.containsKey("empty"));
		assertFalse(clean.containsKey("none"));
		assertArrayEquals(new String[] { "a", "b" }, (String[]) clean.get("two"));
	}
}
