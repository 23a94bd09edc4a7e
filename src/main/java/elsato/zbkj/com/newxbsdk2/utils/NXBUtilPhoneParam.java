package elsato.zbkj.com.newxbsdk2.utils;

import com.ct.xb.widget.UtilPhoneParam;

/** The phone's carrier, model and system version: com.ct.xb's UtilPhoneParam under this SDK's name. */
public class NXBUtilPhoneParam extends UtilPhoneParam {
}
