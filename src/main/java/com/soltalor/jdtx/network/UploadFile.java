/*
 * Retrofit service interface whose implementation Retrofit generates, resolving each relative path
 * against its configured base URL. The three upload methods all post multipart bodies to the same
 * endpoint and differ only in how the part is supplied and whether a Call or an RxJava Observable
 * is returned.
 */
package com.soltalor.jdtx.network;

import com.soltalor.jdtx.data.APIData;
import com.soltalor.jdtx.data.APIUploadData;
import com.soltalor.jdtx.data.user.APILoginBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadFile {

    /**
     * The raw body is sent as a part named "img", while the overloads below take a prebuilt part
     * that carries its own name.
     */
    @Multipart
    @POST("uploadFile")
    Call<APIData<APIUploadData>> upLoadFile(@Part("img") RequestBody img);

    @Multipart
    @POST("uploadFile")
    Call<APIData<APIUploadData>> upLoadFile(@Part MultipartBody.Part thumb);

    @Multipart
    @POST("uploadFile")
    Observable<APIUploadData> upLoadFileObservable(@Part MultipartBody.Part thumb);

    @FormUrlEncoded
    @POST("doLogin")
    Observable<APILoginBean> doLogin(@Field("loginName") String loginName, @Field("loginPwd") String loginPwd, @Field("clientId") String clientId, @Field("smsCaptcha") String smsCaptcha, @Field("userPhoto") String userPhoto);

}
