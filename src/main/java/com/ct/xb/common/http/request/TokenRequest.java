/*
 * OAuth2 token request fields, addressed to the /oauth2/access_token path under the base URL.
 */
package com.ct.xb.common.http.request;

public class TokenRequest extends Request {

    public String grant_type;     //授权类型  client_credentials
    public String client_id;      //来自于开发者平台分配的appId
    public String client_secret;  //来自于开发者平台的appId对应的appSecret

    @Override
    public String getUrl() {
        return super.getUrl() + "/oauth2/access_token";
    }
}
