package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

/**
 * 校验ICCID
 */

public class NXBCheckiccidResponse implements Serializable {
}
