/*
 * Carries the result of an identity document check on top of Response: holder details, a photo, an
 * order id, a photo id and a document type. The fields are package-private with getters only, so
 * values can be assigned only from inside this package or by reflection.
 */
package com.ct.xb.common.http.response;

public class IdentityVerifyResponse extends Response {

    String name;        //":姓名
    String identity_id; //":身份证号码
    String nationality; //":民族
    String birthdy;     //":出生日期
    String address;     //":地址
    String photo;
    /**
     * orderId and photo_id start as empty strings, so their getters return "" rather than null
     * when never assigned, while every other field stays null.
     */
    String orderId = "";
    String photo_id = "";
    String type;        //": 身份证类型

    public String getName() {
        return name;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public String getNationality() {
        return nationality;
    }

    public String getBirthdy() {
        return birthdy;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhoto_id() {return photo_id;}
}
