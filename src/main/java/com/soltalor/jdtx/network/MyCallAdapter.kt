/*
 * Wraps the Observable from another call adapter so that each APIResponse is delivered on the
 * given scheduler and screened by its err code. Force-update and invalid-token codes show a toast,
 * then trigger an upgrade check or reset the token, and the response is swallowed. Any other
 * nonzero code becomes an error, and err 0 passes through.
 */
package com.soltalor.jdtx.network

import android.content.Context
import android.widget.Toast
import com.tencent.bugly.beta.Beta
import com.soltalor.jdcommunication.data.prefs.PreferenceStorage
import com.soltalor.jdtx.data.APIResponse
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class MyCallAdapter constructor(val delegate: CallAdapter<APIResponse, Observable<APIResponse>>, val schedulerObserveOn: Scheduler, val context: Context, val mPrefs: PreferenceStorage) : CallAdapter<APIResponse, Observable<APIResponse>> {

    override fun responseType(): Type {
        return delegate.responseType()
    }

    override fun adapt(call: Call<APIResponse>): Observable<APIResponse> {

        // observeOn comes before filter so the toasts are shown on the scheduler passed in, which
        // the provider sets to the Android main thread.
        return delegate.adapt(call)
                .observeOn(schedulerObserveOn)
                .filter {
                    var isPassed = true

                    when (it.err) {
                        NEED_FORCE_UPDATE -> {
                            Toast.makeText(context, it.desc, Toast.LENGTH_LONG).show()
                            Beta.checkUpgrade(false, false)
                            // Dropping the item means the subscriber sees completion with no value
                            // and no error.
                            isPassed = false
                        }
                        ERROR_TOKEN_INVALID -> {
                            Toast.makeText(context, "登录状态已失效，为确保账户安全请重新登录！", Toast.LENGTH_LONG).show()
                            // The interceptor reads the token on each request, so the next call
                            // already carries the reset value.
                            mPrefs.token = ""
                            isPassed = false
                        }
                    }

                    isPassed
                }
                .map {
                    // Only codes that the filter let through reach this point; for example, err 5
                    // ends the stream with a Throwable whose message is desc.
                    if (it.err != 0) {
                        throw Throwable(it.desc)
                    }
                    it
                }
                .doOnError {
                }
    }

    companion object {
        const val NEED_FORCE_UPDATE = 8888
        const val ERROR_TOKEN_INVALID = 9999
    }
}
