package com.raldazo.jnlibs.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose reply is JSON read into a T by Gson. Non-empty parameters go as a form
 * POST, else it is a GET; either way the cache key is the url.
 */
public class JnGsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private final Map<String, String> params;
	private final Class<T> clazz;
	private final Response.Listener<T> listener;

	public JnGsonRequest(String url, Map<String, String> params, Class<T> clazz,
						 Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.DEPRECATED_GET_OR_POST, url, errorListener);
		this.params = params;
		this.clazz = clazz;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
