package elsato.zbkj.com.newxbsdk2.utils;

import com.ct.xb.widget.PermissionUtils;

/** The SDK's permission asking: com.ct.xb's PermissionUtils under this SDK's name. */
public class NRSPermissionUtils extends PermissionUtils {
}
