/*
 * Groups a list of error entries with operating-system, model and version details for the
 * saveErrorInfo path.
 */
package com.ct.xb.common.http.request;

import java.util.List;

public class ErrorRequest extends Request {

//errorList，错误对象
//operatingSystem，操作系统
//errorSource，缺陷来源
//phonemodel，手机型号
//appVersion，app版本名称
//osVersion，系统版本

    public List<ErrorListEntity> errorList;
    public String operatingSystem;
    public String errorSource;
    public String phonemodel;
    public String appVersion;
    public String osVersion;

    /**
     * The path is appended to Global.URL_BASE through Request.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/error/saveErrorInfo";
    }
}
