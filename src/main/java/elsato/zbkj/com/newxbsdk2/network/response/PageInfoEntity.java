/*
 * Message-box content shared by several responses; flags such as buttonFlg and picFlg are strings
 * like "0" or "1", not numbers.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

/**
 * 消息盒子的返回值
 */

public class PageInfoEntity implements Serializable {

    public String mainTitle;
    public String buttonFlg;
    public String content;
    public String note;
    public String picUrl;
    public String buttonName;
    public String picFlg;
    public String subTitle;
}
