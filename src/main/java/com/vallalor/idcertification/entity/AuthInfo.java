package com.vallalor.idcertification.entity;

/** What SunriseApi.auth sends to the authentication server (Constant.AUTH_SERVER). */
public class AuthInfo {
    public String AppId;
    public String Timestamp;
    public String Nonce;
    public String BusinessExt;
    public String Signature;
    public String CardReaderInfo;
}
