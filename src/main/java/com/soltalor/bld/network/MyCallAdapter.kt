/*
 * Wraps another Retrofit call adapter so that each BaseBean response is delivered on
 * schedulerObserveOn and screened by its err code before subscribers see it. Code 0 passes
 * through. Code 9999 shows a toast, opens LoginActivity in a fresh task and drops the item. Any
 * other code is thrown, so the stream ends in an error carrying desc.
 */
package com.soltalor.bld.network

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.soltalor.bld.activity.me.LoginActivity
import com.soltalor.bld.bean.BaseBean

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

class MyCallAdapter(
        val delegate: CallAdapter<BaseBean, Observable<BaseBean>>,
        val schedulerObserveOn: Scheduler,
        val context: Context) : CallAdapter<BaseBean, Observable<BaseBean>> {

    companion object {
        const val ERROR_SUCCESS = 0
        const val ERROR_TOKEN_INVALID = 9999
    }

    override fun responseType(): Type {
        return delegate.responseType()
    }

    /**
     * observeOn comes before filter, so the toast and the activity launch run on
     * schedulerObserveOn rather than on the thread that produced the response.
     */
    override fun adapt(call: Call<BaseBean>): Observable<BaseBean> {
        return delegate.adapt(call)
                .observeOn(schedulerObserveOn)
                .filter {
                    when (it.err) {
                        ERROR_SUCCESS -> true
                        ERROR_TOKEN_INVALID -> {
                            Toast.makeText(context, "登录状态已失效，为确保账户安全请重新登录！", Toast.LENGTH_LONG).show()
                            val intent = Intent(context, LoginActivity::class.java)
                            // NEW_TASK lets startActivity work when context is not an Activity.
                            // CLEAR_TASK removes the existing back stack, so Back cannot return to
                            // screens from before the login.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                            false
                        }
                        else -> {
                            // RxJava turns an exception thrown inside filter into onError, so
                            // subscribers receive desc as the error message.
                            throw Throwable(it.desc)
                        }
                    }
                }
                .doOnError {
                }
    }
}
