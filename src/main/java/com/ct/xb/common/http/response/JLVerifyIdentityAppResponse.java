/*
 * Holds an identity document reading as public mutable fields on top of Response, and toString
 * renders every field as name='value' pairs.
 */
package com.ct.xb.common.http.response;

public class JLVerifyIdentityAppResponse extends Response{

    /**
     * certType is the only field with an initial value: it starts as "" while all the others start
     * as null.
     */
    public String certType = "";
    public String name;
    public String id;
    public String gender;
    public String folk;
    public String birthday;
    public String address;
    public String agency;
    public String expireStart;
    public String expireEnd;
    public String photo;


    /**
     * Concatenates all eleven fields in declaration order, each in single quotes. A null field
     * prints as the text null, for example name='null', and id, address and photo are printed in
     * full.
     */
    @Override
    public String toString() {
        return "JLVerifyIdentityAppResponse{" +
                "certType='" + certType + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", gender='" + gender + '\'' +
                ", folk='" + folk + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", agency='" + agency + '\'' +
                ", expireStart='" + expireStart + '\'' +
                ", expireEnd='" + expireEnd + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
