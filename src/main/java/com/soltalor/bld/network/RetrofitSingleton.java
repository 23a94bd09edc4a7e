/*
 * Builds, once per process, the OkHttp client and Retrofit instance that service interfaces are
 * created from. Each request first passes a body-level logging interceptor, then a signing
 * interceptor that appends app version, OS version, token, timestamp, nonce and a signature to the
 * query string. Retrofit uses the base URL from string resources, decodes JSON with Gson, and
 * registers two call adapters in order: the custom main-thread adapter first, then RxJava2
 * subscribing on the io scheduler.
 */
package com.soltalor.bld.network;

import android.os.Build;

import com.orhanobut.logger.Logger;
import com.soltalor.apisafe.ApiSafe;
import com.soltalor.bld.R;
import com.soltalor.bld.XdData;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.tinkerpatch.App;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例模式
 */
public class RetrofitSingleton {
    /**
     * Created eagerly when the class loads, so App.getContext() must already return a usable
     * context by then.
     */
    private static RetrofitSingleton ourInstance = new RetrofitSingleton();
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;

    public static RetrofitSingleton getInstance() {
        return ourInstance;
    }

    private RetrofitSingleton() {


        // Forwards OkHttp log lines to Logger at debug level.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(message);
            }
        });
        // BODY logs headers and full bodies; because this interceptor runs before the signing one,
        // the request it logs does not yet carry the added query parameters.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        Interceptor apiSafeInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl httpUrl = request.url();

                // A new nonce and timestamp are made on every intercepted request, and both feed
                // the signature as well as the query.
                String nonceStr = ApiSafe.getNonceStr(8);
                String timestamp = ApiSafe.getTimestamp();
                // addQueryParameter appends, so a URL that already has one of these names ends up
                // carrying it twice.
                HttpUrl signUrl = httpUrl.newBuilder()
                        .addQueryParameter("ver",String.valueOf(App.getBuildVersion()))
                        .addQueryParameter("os_ver", Build.VERSION.RELEASE)
                        .addQueryParameter("os","1")// android 1
                        .addQueryParameter("token", XdData.getInstance().getToken())
                        .addQueryParameter("timestamp", timestamp)//时间戳
                        .addQueryParameter("noncestr", nonceStr)//随机字符串
                        .addQueryParameter("signature", ApiSafe.getApiSignature(XdSession.getInstance().getToken(), timestamp, nonceStr))//请求签名
                        .build();

                Request request1 = request.newBuilder()
                        .url(signUrl)
                        .build();
                return chain.proceed(request1);

            }
        };

        // Two-minute read timeout; connect and write timeouts keep OkHttp's defaults. Interceptors
        // run in the order they are added.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(apiSafeInterceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(App.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ObserveOnMainCallAdapterFactory.create(AndroidSchedulers.mainThread(), App.getContext()))//自定义的obsevableOnMainScheduler
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();

    }

    /**
     * Returns a proxy for the service interface; every proxy shares this client and its
     * interceptors.
     */
    public <T> T create(Class<T> c) {
        return retrofit.create(c);
    }
}
