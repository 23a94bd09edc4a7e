/*
 * Collects query parameters with put and turns them into a GET URL in geturl. That URL joins the
 * base address, urlName and the parameters, then appends the access token.
 */
package elsato.zbkj.com.newxbsdk2.network.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;

/**
 * 请求数据的基类
 */

public class OkBaseRequest implements Serializable {
    private Map<String, Object> fieldData = new HashMap<String, Object>();
    public String urlName;
    private StringBuffer url;

    public String geturl() {
        // The buffer is rebuilt on each call, so calling geturl twice does not accumulate
        // parameters.
        url = new StringBuffer();
        url.append(NXBSDKUtil.BASEURL);
        url.append(urlName + "?");
        Iterator iter = fieldData.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();
            url.append(key + "=" + val + "&");
        }
        // Drop the trailing separator; there is none when no fields were added
        int lastAmp = url.lastIndexOf("&");
        if (lastAmp >= 0) {
            url.deleteCharAt(lastAmp);
        }
        return url.toString() + "&access_token=" + NXBSDKUtil.access_token;
    }

    public void put(String key, Object value) {
        fieldData.put(key, value);
    }

}
