package com.soltalor.bld.network.service.user;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.LoginBean;
import com.soltalor.bld.bean.me.UserWrap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Login, the logged-in user and logout (the token goes along as a query parameter).
 */
public interface UserService {

    /**
     * @param loginPwd the MD5 of the password
     */
    @FormUrlEncoded
    @POST("doLogin")
    Call<LoginBean> doLogin(@Field("loginName") String loginName, @Field("loginPwd") String loginPwd,
                            @Field("clientId") String clientId);

    @GET("getUserInfo")
    Call<UserWrap> getUserInfo();

    @GET("logout")
    Call<BaseBean> logout();
}
