package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

/**
 * 错误日志的返回
 */

public class NXBErrorResponse implements Serializable {
}
