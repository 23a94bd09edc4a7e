/*
 * Retrofit service with one GET to getUrl; when no value is given, the code query parameter uses
 * the default shown.
 */
package com.soltalor.bld.network.service.qrcode

import com.soltalor.bld.bean.jdqrcode.JDQrcodeBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface JDQrcodeAPI {

    @GET("getUrl")
    fun getQrcode(@Query("code") code: String = "JDTXAPP_PULL_NEW_URL"): Observable<JDQrcodeBean>
}
