package elsato.zbkj.com.newxbsdk2.utils;

import com.ct.xb.common.util.PhoneParamUtil;

/** The phone's model: com.ct.xb's PhoneParamUtil under this SDK's name. */
public class NXBPhoneParamUtil extends PhoneParamUtil {
}
