/*
 * Base for request classes: getUrl returns Global.URL_BASE, subclasses append their own path, and
 * every request also carries versionId and versionType.
 */
package com.ct.xb.common.http.request;

import com.ct.xb.constants.Global;

public class Request {
    public String getUrl() {
        return Global.URL_BASE;
    }

    /**
     * 版本号
     */
    public String versionId = "v1.0";
    /**
     * 版本类型
     */
    public String versionType = "android";

}
