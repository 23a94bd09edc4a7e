/*
 * Response to a picture upload. It holds the picId given to the picture, a time and a channel. It
 * also holds OCR results read from the image and a PageInfoEntity message, for example a prompt to
 * retake the photo.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

public class NXBuploadPicResponse implements Serializable {


    /**
     * time : 20180913125409
     * channel : 中国电信
     * ocrResInfo : {"belongs_date":"2009","addr":"","id_code":"","gender":"","ethnic":"汉","real_name":"","img_type":"emblem","issue_authority":"广东深圳市公安局龙岗分局","sequence":"","valid_period":"20090624-20290624"}
     * picId : 150bc5725dd0ab86715f873038b552b4
     * pageInfo : {"buttonFlg":"1","buttonName":"确定","content":"请重新拍摄","mainTitle":"图片识别失败","note":"","picFlg":"1","picUrl":"http://pic.example","subTitle":""}
     */

    public String time;
    /**
     * channel starts with a fixed default text, so it keeps that value whenever nothing assigns
     * it.
     */
    public String channel = "中国电信";
    public OcrResInfoEntity ocrResInfo;
    public String picId;
    public PageInfoEntity pageInfo;

    /**
     * OCR fields from a card image, all as strings; valid_period holds both dates in one text, as
     * in 20090624-20290624.
     */
    public static class OcrResInfoEntity {
        /**
         * belongs_date : 2009
         * addr :
         * id_code :
         * gender :
         * ethnic : 汉
         * real_name :
         * img_type : emblem
         * issue_authority : 广东深圳市公安局龙岗分局
         * sequence :
         * valid_period : 20090624-20290624
         */

        public String addr="";
        /**
         * addr, id_code and real_name start as empty strings, so reading them gives "" rather than
         * null when unset. gender, ethnic and the other fields stay null.
         */
        public String id_code="";
        public String gender;
        public String ethnic;
        public String real_name="";
        public String img_type;
        public String issue_authority;
        public String valid_period;
    }
}
