/*
 * Retrofit call-adapter factory that claims Observable return types and wraps the next matching
 * adapter in MyCallAdapter, passing along the scheduler, context and prefs it was created with.
 */
package com.soltalor.jdtx.network

import android.content.Context
import com.soltalor.jdcommunication.data.prefs.PreferenceStorage
import com.soltalor.jdtx.data.APIResponse
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ObserveOnMainCallAdapterFactory private constructor(
        val scheduler: Scheduler,
        val context: Context,
        val mPrefs: PreferenceStorage) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {

        // Returning null lets Retrofit try the factories registered after this one.
        if (getRawType(returnType) != Observable::class.java) {
            return null
        }

        // nextCallAdapter starts after this factory, so it cannot return it again. Because type
        // arguments are erased, the as? cast checks only that the result is a CallAdapter.
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as? CallAdapter<APIResponse, Observable<APIResponse>>
                ?: return null
        return MyCallAdapter(delegate, scheduler, context, mPrefs)
    }

    companion object {
        fun create(scheduler: Scheduler, context: Context, mPrefs: PreferenceStorage): ObserveOnMainCallAdapterFactory {
            return ObserveOnMainCallAdapterFactory(scheduler, context, mPrefs)
        }
    }
}
