/*
 * Retrofit asks this factory for an adapter for each service method. It handles only methods whose
 * raw return type is Observable. For those, it takes the adapter that the next registered factory
 * would give and wraps it in MyCallAdapter with the stored scheduler and context.
 */
package com.soltalor.bld.network

import android.content.Context

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.lang.reflect.Type

import kotlin.jvm.JvmStatic

import com.soltalor.bld.bean.BaseBean

import retrofit2.CallAdapter
import retrofit2.Retrofit

class ObserveOnMainCallAdapterFactory private constructor(val scheduler: Scheduler, val context: Context) : CallAdapter.Factory() {

    companion object {
        @JvmStatic fun create(scheduler: Scheduler, context: Context): ObserveOnMainCallAdapterFactory {
            return ObserveOnMainCallAdapterFactory(scheduler, context)
        }
    }


    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the other registered factories for non-Observable
        // return types.
        if (CallAdapter.Factory.getRawType(returnType) != Observable::class.java) {
            return null
        }
        // nextCallAdapter searches only the factories registered after this one, so the delegate
        // is never this factory again.
        val delegate: CallAdapter<*, *>? = retrofit.nextCallAdapter(this, returnType, annotations)
        return if (delegate != null) MyCallAdapter(delegate as CallAdapter<BaseBean, Observable<BaseBean>>, scheduler, context) else null
    }

}
