/*
 * Volley request that turns an HTTP body into an object of a given class with Gson and hands it to
 * a success listener. The constructors store the target class and listener, and the four-argument
 * form fixes the method to GET. Volley later calls parseNetworkResponse to build the result from
 * the raw bytes, then deliverResponse to pass that result on.
 */
package com.soltalor.bld.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * 使用volley gson json解析
 */
public class GsonRequest<T>  extends Request<T> {

    /**
     * Receives the parsed object; errors go to the error listener held by the base Request.
     */
    private final Response.Listener<T> mListener;
    private Gson mGson = new Gson();
    private Class<T> mClass;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClass = clazz;
        mListener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 used when the header
            // names none.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T result =  mGson.fromJson(json, mClass);
            // Cache headers from the response decide how Volley caches this entry.
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset name is turned into a ParseError here.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
