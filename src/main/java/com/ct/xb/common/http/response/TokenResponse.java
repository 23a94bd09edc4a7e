/*
 * Public fields for an access token, a refresh token, its lifetime and error text.
 */
package com.ct.xb.common.http.response;

/**
 * @desc : token信息。
 *
 */

public class TokenResponse {

    public String error;
    public String access_token;
    public String refresh_token;
    public long expires_in;   // 秒

    public String error_description;    // 错误描述

    /**
     * Nothing in this class computes it from expires_in, so the code that sets it must do so.
     */
    public long localExpriesTokenTime;  // 本地过期时间点

}
