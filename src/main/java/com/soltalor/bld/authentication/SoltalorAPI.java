/*
 * Retrofit service definition for the authentication screens: each method maps one relative
 * endpoint to an RxJava Observable of a response bean. Paths resolve against the base URL of
 * whichever Retrofit instance builds the interface, as Network.create does for uploads. The two
 * store calls post form-encoded fields, the upload posts one multipart part, and the rest are
 * plain GETs. None applies ResultFilter, so callers add it themselves.
 */
package com.soltalor.bld.authentication;

import com.soltalor.bld.authentication.data.BankListBean;
import com.soltalor.bld.authentication.data.CheckStoreRealNameResultData;
import com.soltalor.bld.authentication.data.UserStoreInfoWrap;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.UploadBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Each returned observable emits one parsed body per subscription; a non-2xx status or a network
 * failure arrives through onError rather than as a bean.
 */
public interface SoltalorAPI {

    /**
     * 检查用户是否已经进行了实名认证
     */
    @GET("checkStoreRealName")
    Observable<CheckStoreRealNameResultData> checkStoreRealName();

    /**
     * 获取当前用户门店信息
     */
    @GET("getUserStoreInfo")
    Observable<UserStoreInfoWrap> getUserStoreInfo();

    /**
     * 登记身份信息
     * @param psptName 身份证姓名
     * @param psptNo 身份证号码
     * @param identityCardFileId 头像ID
     * @param personFileId 本人图像ID
     */
    @FormUrlEncoded
    @POST("storeRealNamePspt")
    Observable<BaseBean> storeRealNamePspt(@Field("psptName") String psptName,
                                              @Field("psptNo") String psptNo,
                                              @Field("identityCardFileId") String identityCardFileId,
                                              @Field("personFileId") String personFileId);

    /**
     * 存储银行卡信息
     * @param bankCardNo 银行卡卡号
     * @param openBankCode 银行编码
     * @param openBankName 银行名称
     * @param bankCardPerson 银行开户人
     * @param contactPhone 银行预留手机号
     */
    @FormUrlEncoded
    @POST("storeRealNameBankCard")
    Observable<BaseBean> storeRealNameBankCard(@Field("bankCardNo") String bankCardNo,
                                                  @Field("openBankCode") String openBankCode,
                                                  @Field("openBankName") String openBankName,
                                                  @Field("bankCardPerson") String bankCardPerson,
                                                  @Field("contactPhone") String contactPhone);

    /**
     * 图片上传
     */
    @Multipart
    @POST("uploadFile")
    Observable<UploadBean> upLoadFile(@Part MultipartBody.Part img);

    /**
     * 获取可用银行列表
     */
    @GET("bank/getBankList")
    Observable<BankListBean> getBankList();

}
