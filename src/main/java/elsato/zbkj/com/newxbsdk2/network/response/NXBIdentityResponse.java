/*
 * Serializable card-holder response; type is its only int field, and the Java default 0 equals the
 * first listed case, so an unset type reads as that case.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

public class NXBIdentityResponse implements Serializable {

    /**
     * type 0-识别成功可跳过身份人脸；
     * 1-不可跳过人脸；
     * 2-非常状态卡；
     * 3-重复实名；
     */


    public String address;
    public String photo_id;
    public String identity_id;
    public String birthdy;
    public int type;
    public String name;
    public String nationality;
    public String photo;
}
