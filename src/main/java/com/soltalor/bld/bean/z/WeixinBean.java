package com.soltalor.bld.bean.z;

import com.google.gson.annotations.SerializedName;
import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class WeixinBean extends BaseBean implements Serializable {
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private int timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
