// Stand-in for OkGo 2.x's BaseRequest (not served): builds an okhttp request, runs it with the
// request's own timeouts and reports through AbsCallback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String url;
    protected Object tag;
    private long connectTimeout, readTimeout, writeTimeout;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long millis) {
        connectTimeout = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long millis) {
        readTimeout = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R writeTimeOut(long millis) {
        writeTimeout = millis;
        return (R) this;
    }

    protected abstract Request.Builder build(Request.Builder builder);

    /** Starts the request; the callback hears of each step on the main thread, whichever thread asks. */
    public <T> void execute(final AbsCallback<T> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                public void run() {
                    execute(callback);
                }
            });
            return;
        }
        callback.onBefore(this);
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        if (connectTimeout > 0) client.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        if (readTimeout > 0) client.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        if (writeTimeout > 0) client.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        Request request = build(new Request.Builder().url(url).tag(tag)).build();
        // The shared client's dispatcher keeps the call, so that OkGo.cancelTag reaches it.
        client.dispatcher(OkGo.getInstance().getOkHttpClient().dispatcher()).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    public void run() {
                        callback.onError(call, null, e);
                        callback.onAfter(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                T data = null;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    error = e;
                }
                final T t = data;
                final Exception e = error;
                MAIN.post(new Runnable() {
                    public void run() {
                        if (e == null) {
                            callback.onSuccess(t, call, response);
                        } else {
                            callback.onError(call, response, e);
                        }
                        callback.onAfter(t, e);
                    }
                });
            }
        });
    }
}
