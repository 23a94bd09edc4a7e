/*
 * Helpers for making Retrofit calls and turning server replies into success or failure callbacks.
 * getAPI and create build service proxies from the shared Retrofit instance in RetrofitSingleton.
 * MyCallback and callBackBaseSwitcher apply the same rule: a BaseBean with a nonzero err is a
 * failure reported with its desc, and zero is success.
 */
package com.soltalor.bld.network;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.network.service.SoltalorApi;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network
 */
public class Network {

    /**
     * Plain callback pair used with callBackBaseSwitcher.
     */
    public interface CallBack<T>{
        void onSuccess(T t);
        void onFailed(String s);
    }

    public abstract static class MyCallback<T extends BaseBean> implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Retrofit leaves body null when the response is not successful, such as on a non-2xx
            // status; the raw error body text is then used as the failure message.
            if (null != response.body()) {
                if (response.body().getErr() != 0) {
                    onFailed(response.body().getDesc());
                } else {
                    onSuccess(response.body());
                }
            } else {
                try {
                    // Reading the error body can throw IOException, whose message is reported
                    // instead.
                    onFailed(response.errorBody().string());
                } catch (IOException e) {
                    onFailed(e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Cancelled calls report nothing, so cancelling a request raises no failure callback.
            if (!call.isCanceled()) {
                onFailed(t.getMessage());
            }
        }

        public abstract void onSuccess(T t);

        public abstract void onFailed(String msg);
    }

    @NotNull
    public static SoltalorApi getAPI() {
        return create(SoltalorApi.class);
    }

    public static <T> T create(Class<T> c) {
        return RetrofitSingleton.getInstance().create(c);
    }

    /**
     * The bean must be non-null; an err of 0 counts as success, and any other value is a failure
     * with desc as the message.
     */
    public static <T extends BaseBean> void callBackBaseSwitcher(Network.CallBack<T> callBack, T bean) {
        if (bean.getErr() != 0) {
            callBack.onFailed(bean.getDesc());
        } else {
            callBack.onSuccess(bean);
        }
    }
}
