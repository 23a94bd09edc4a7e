/*
 * Base OkGo callback that parses the response body with Gson into the type a concrete subclass
 * binds to T, and shows a progress dialog around the request. onBefore records the URL and shows
 * the dialog, convertSuccess parses the body, and onAfter dismisses the dialog. Cancelling the
 * dialog cancels the OkGo requests tagged with mtag.
 */
package elsato.zbkj.com.newxbsdk2.network.base;

import android.content.Context;
import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.weight.NXBDialogCallback;
import elsato.zbkj.com.newxbsdk2.weight.NXBProgressDialogE;

/**
 * 回调类的基类
 */

public abstract class OkStringCallBack<T> extends AbsCallback<T> {
    protected Context mContext;
    protected String mtag;
    private NXBProgressDialogE mProgressDialog;
    private boolean showDialog = true;
    private String url;

    /**
     * No dialog is created here, so showDialog and closeDialog do nothing for callbacks built with
     * this constructor.
     */
    public OkStringCallBack() {
    }

    public OkStringCallBack(Context context) {
        mContext = context;
        mProgressDialog = new NXBProgressDialogE(mContext);
    }

    /**
     * tag should match the tag set on the request, because cancelling the dialog cancels requests
     * by this tag.
     */
    public OkStringCallBack(Context context, String tag) {
        mContext = context;
        mtag = tag;
        mProgressDialog = new NXBProgressDialogE(mContext);
    }

    private void closeDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void showDialog() {
        try {
            if (mProgressDialog != null) {
                // The dialog is cancelable but not by an outside touch, so this listener runs when
                // the user cancels it, for example with the back key.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OkGo.getInstance().cancelTag(mtag);
                    }
                });
                mProgressDialog.setOnCloseButtonCallback(new NXBDialogCallback() {
                    @Override
                    public void onCallback() {
                    }
                });
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public T convertSuccess(Response response) throws IOException, IllegalAccessException {
        String json_data = response.newBuilder().build().body().string();
        // The generic superclass is a parameterized type only when the subclass fixes T, as in new
        // OkStringCallBack<OkBaseResponse<Foo>>(ctx){...}; argument [0] is then
        // OkBaseResponse<Foo>.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        T data = null;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            data = gson.fromJson(json_data, type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any Gson failure is rethrown as IllegalAccessException with a fixed message; the
            // original exception is only printed.
            throw new IllegalAccessException("服务器数据解析失败");
        }
        // A parsed value that is not an OkBaseResponse is discarded and null is returned, so T
        // must extend OkBaseResponse for data to reach the caller.
        if (data instanceof OkBaseResponse)
            return data;
        return null;
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        // onAfter follows both success and error, so the dialog shown in onBefore is dismissed on
        // either outcome.
        closeDialog();
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        url = request.getUrl();
        // showDialog starts true and nothing shown changes it, so each request made with a context
        // shows the dialog.
        if (showDialog)
            showDialog();
    }
}
