// Stand-in for OkGo 2.x's AbsCallback (not served): the steps of a request, called on the main thread
// except convertSuccess, which turns the response into T on okhttp's thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public void onSuccess(T t, Call call, Response response) {
    }

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }
}
