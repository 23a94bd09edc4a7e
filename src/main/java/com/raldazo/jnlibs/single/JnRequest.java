/*
 * Base for typed API calls that are sent through the shared Volley queue and parsed from JSON into
 * a JnBean subclass. A subclass supplies the base URL and the URL syntax: the action separator,
 * the parameter separator and a key/value format. Set parameters, method, callbacks and timeout
 * first, then call start. start builds the URL: GET puts every parameter in the query, while POST
 * moves them into the body, plus the os, os_ver and ver fields. It may answer from the cache, then
 * sends the request and routes the parsed bean through an optional hook to onSuccess or onFailure.
 * Requests are tagged with their context and api so they can be cancelled.
 */
package com.raldazo.jnlibs.single;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.orhanobut.logger.Logger;
import com.raldazo.jnlibs.bean.JnBean;
import com.raldazo.jnlibs.utils.JnUtils;
import com.raldazo.jnlibs.volley.JnGsonRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("unused")
public abstract class JnRequest<T extends JnBean> {

	public static final int GET = 0;
	public static final int POST = 1;

	protected JnReqQueue reqQueue;
	/**
	 * Request parameters. GET sends them in the URL, POST sends them in the body.
	 */
	protected Map<String, String> map;
	protected Gson gson;

	private int method;
	private int ver;
	private int os;
	private String osVer;
	private String api;
	/**
	 * Milliseconds for the single attempt; 2500 matches the queue's default.
	 */
	private int timeout = 2500;
	private BaseCallBack<T> callBack;
	private CacheCallBack<T> cacheCallBack;
	private Context context;

	/**
	 * Hook callbacks keyed by HOOK constants, at most one per hook.
	 */
	private HashMap<Integer, CustomizeCallBack> backHashMap = new HashMap<>();

	public JnRequest(Context context){
		this.map = new HashMap<>();
		this.context = context;
		init();
	}

	public JnRequest(Context context, int method){
		this.map = new HashMap<>();
		this.context = context;
		this.method = method;
		init();
	}

	public JnRequest(Context context, int method, String api){
		this.map = new HashMap<>();
		this.context = context;
		this.method = method;
		this.api = api;
		init();
	}

	/**
	 * Every constructor calls this. os is fixed at 1, and ver comes from JnUtils for the given
	 * context.
	 */
	public void init() {
		reqQueue = JnReqQueue.getInstance();
		gson = new GsonBuilder().create();

		os = 1;
		osVer =  Build.VERSION.RELEASE;
		ver = JnUtils.getBuildVersion(context);
	}

	public void start(final Class<T> clazz) {

		String url;
		// setParameters may have stored null, so a fresh map is made here.
		if (map == null) {
			map = new HashMap<>();
		}

		if (method == GET) {
			url = getGetUrl(getBaseUrl(), api);
		} else {
			url = getPostUrl(getBaseUrl(), api);
			// For POST the map gains os, os_ver and ver in place, and the URL carries no query.
			map = getPostData(map);
		}

		if (cacheCallBack != null) {
			Cache cache = reqQueue.getRequestQueue().getCache();
			// The cache is looked up by the full URL. For GET this includes every parameter, so
			// different parameters give different entries. For POST only base URL + api is used.
			Cache.Entry entry = cache.get(url);
			if(entry!=null){
				String cacheResult = new String(entry.data);
				Logger.d("cache : " + cacheResult);
				T cacheBean = gson.fromJson(cacheResult, clazz);
				// returning false means the cached data is enough and no request is sent
				if (!cacheCallBack.onCache(cacheBean)) {
					return;
				}
			}

		}
		JnGsonRequest<T> gsonRequest = new JnGsonRequest<T>(url, map, clazz,
				new Response.Listener<T>() {

					@Override
					public void onResponse(T t) {

						// If a DATA_RECEIVED hook returns false, neither onSuccess nor onFailure
						// is called.
						CustomizeCallBack cBack = backHashMap.get(HOOK.DATA_RECEIVED);
						if (cBack != null) {
							if (!cBack.onCustomize(t)) {
								return;
							}
						}

						// The bean itself decides whether the reply is a success. On failure its
						// getDesc text is passed to onFailure.
						if (t.valid(context)) {
							if (callBack != null) {
								callBack.onSuccess(t);
							}
						} else {
							if (callBack != null) {
								callBack.onFailure(t.getDesc());
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (callBack != null) {
							callBack.onFailure(parseError(error));
						}
					}
				});

		// Both cancel methods depend on this tag: first is the context, second is the api.
		gsonRequest.setTag(new Pair<Context, String>(context, api));
		reqQueue.add(gsonRequest, timeout);
	}

	/**
	 * Sends a blocking GET on the calling thread, so it must run off the main thread. It ignores
	 * the timeout, the cache and the callbacks. It returns the parsed bean only for status 200,
	 * and null for any other status or any exception.
	 */
	public T startWithSync(Class<T> clazz) {

		String url = getGetUrl(getBaseUrl(), api);
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);

		try {
			HttpResponse response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				Gson gson = new Gson();
				return gson.fromJson(result, clazz);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the client's connections whether or not the call succeeded.
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}

	public static void displayImageWithUrl(Context context, ImageView imageView, String url) {

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(imageView, url);
	}



	/**
	 * Cancels every queued request whose api equals the given one, across all contexts. A null api
	 * cancels nothing.
	 */
	public static void cancel(Context context, final String api) {

		JnReqQueue reqQueue = JnReqQueue.getInstance();
		RequestQueue requestQueue = reqQueue.getRequestQueue();
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				Object tag = request.getTag();
				return tag instanceof Pair && api != null && api.equals(((Pair<?, ?>) tag).second);
			}
		});
	}

	public static void cancel(final Context context) {

		JnReqQueue reqQueue = JnReqQueue.getInstance();
		RequestQueue requestQueue = reqQueue.getRequestQueue();
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				Object tag = request.getTag();
				// The context is matched by identity (==), so only requests started with this same
				// context object are cancelled.
				return tag instanceof Pair && ((Pair<?, ?>) tag).first == context;
			}
		});
	}

	/**
	 * Maps a Volley error to a short user-facing message.
	 */
	protected String parseError(VolleyError error) {

		Logger.e(error.getMessage());

		// NoConnectionError extends NetworkError in Volley, so it must be tested first, or it
		// would get the network message.
		if (error instanceof NoConnectionError) {
			return "网络不给力";
		} else if (error instanceof NetworkError) {
			return "无法连接服务器";

		} else if (error instanceof ServerError) {
			return "服务器错误";

		} else if (error instanceof AuthFailureError) {
			return "授权失败";

		} else if (error instanceof ParseError) {
			return "解析失败";

		} else if (error instanceof TimeoutError) {
			return "请求超时";

		}

		// Other error types use their own message, with a fixed fallback text when it is null.
		String errMsg = error.getMessage();
		if (errMsg == null) {
			return "服务端无返回信息";
		} else {
			return errMsg;
		}
	}

	public void setApi(String api) {
		this.api = api;
	}

	public abstract String getBaseUrl();

	/**
	 * Replaces the whole map. Passing null makes the setParameter calls no-ops until start
	 * recreates the map.
	 */
	public void setParameters(Map<String, String> map) {
		this.map = map;
	}

	public void addParameters(Map<String, String> map) {
		if (map == null) {
			return;
		}
		this.map.putAll(map);
	}

	public void setParameter(String key, String value) {
		if (map == null) {
			return;
		}
		// TextUtils.isEmpty is true for both null and "", so empty values are dropped rather than
		// sent as key=.
		if (!TextUtils.isEmpty(value)) {
			map.put(key, value);
		}
	}

	public void setParameter(String key, int value) {
		if (map == null) {
			return;
		}
		map.put(key, String.valueOf(value));
	}

	public void setParameter(String key, long value) {
		if (map == null) {
			return;
		}
		map.put(key, String.valueOf(value));
	}

	public void setParameter(String key, boolean value) {
		if (map == null) {
			return;
		}
		// Booleans are sent as "1" for true and "0" for false.
		map.put(key, value ? "1" : "0");
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setCallBack(BaseCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public void setCacheCallBack(CacheCallBack<T> callBack) {
		this.cacheCallBack = callBack;
	}

	/**
	 * A second callback for the same hook replaces the first.
	 */
	public void setCustomizeCallBack(CustomizeCallBack callBack, int hook) {
		this.backHashMap.remove(hook);
		this.backHashMap.put(hook, callBack);
	}

	/**
	 * Builds base + api + action separator + os, os_ver and ver, then one pair per parameter. For
	 * example, with separators "?" and "&" and format "%s=%s", the parameter q="a b" gives base +
	 * "list?os=1&os_ver=…&ver=…&q=a+b".
	 */
	public String getGetUrl(String baseUrl, String api) {

		StringBuilder sb = new StringBuilder();

		sb.append(baseUrl);
		sb.append(api);
		sb.append(getActionAppend());

		sb.append(String.format(getParamFormat(), "os", os));
		sb.append(getParamAppend());
		sb.append(String.format(getParamFormat(), "os_ver", osVer));
		sb.append(getParamAppend());
		sb.append(String.format(getParamFormat(), "ver", ver));

		if (map != null) {
			String key;
			String value;

			// HashMap order is unspecified, so the parameters may appear in any order.
			for (Map.Entry<String, String> entry : map.entrySet()) {

				key = entry.getKey();
				value = entry.getValue();

				try {
					// URLEncoder turns spaces into '+'. On an encoding error the raw value is
					// kept. Keys are not encoded.
					value = URLEncoder.encode(value, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.d(e.getMessage());
				}

				sb.append(getParamAppend());
				sb.append(String.format(getParamFormat(), key, value));
			}

		}

		return sb.toString();
	}

	protected String getPostUrl(String baseUrl, String api) {

		return baseUrl + api;
	}

	/**
	 * Adds the three device fields to the given map, or to a new map if it is null, and returns
	 * it. Existing keys with those names are overwritten.
	 */
	protected Map<String, String> getPostData(Map<String, String> map) {

		if (map == null) {
			map = new HashMap<>();
		}

		map.put("os", String.valueOf(os));
		map.put("os_ver", osVer);
		map.put("ver", String.valueOf(ver));

		return map;
	}

	public abstract String getParamFormat();

	public abstract String getParamAppend();

	public abstract String getActionAppend();

	public interface BaseCallBack<T> {
		void onSuccess(T t);

		void onFailure(String failure);
	}

	public interface CacheCallBack<T> {

		boolean onCache(T cacheBean);

	}

	public interface CustomizeCallBack {

		boolean onCustomize(Object t);

	}


	/**
	 * Hook ids used with setCustomizeCallBack.
	 */
	public class HOOK{

		public static final int DATA_RECEIVED = 1;
	}

}
