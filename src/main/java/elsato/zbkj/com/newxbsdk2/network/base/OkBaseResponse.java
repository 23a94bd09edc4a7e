package elsato.zbkj.com.newxbsdk2.network.base;

import java.io.Serializable;

/**json处理的父类
 */

public class OkBaseResponse<T> implements Serializable {
    /**
     * code
     */
    public String code = "";

    /**
     * 描述
     */
    public String errorDescription = "服务器异常";
    /**
     * 对象
     */
    public T dataObject;
}
