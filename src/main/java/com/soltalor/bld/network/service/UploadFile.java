/*
 * Two multipart POST overloads to uploadFile, both parsing into UploadBean. The first sends a
 * RequestBody as a part named img; the second sends a prebuilt MultipartBody.Part, whose name,
 * filename and content type come from the caller.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.UploadBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 上传图片 RequestBody MediaType.parse()
 */
public interface UploadFile {

    @Multipart
    @POST("uploadFile")
    Call<UploadBean> upLoadFile(@Part("img") RequestBody requestBody);

    @Multipart
    @POST("uploadFile")
    Call<UploadBean> upLoadFile(@Part MultipartBody.Part imgFile);


}
