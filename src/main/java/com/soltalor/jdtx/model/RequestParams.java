/*
 * Contract for request parameter sources: string and file maps for POST requests, plus a JSON
 * string form.
 */
package com.soltalor.jdtx.model;

import java.io.File;
import java.util.Map;

public interface RequestParams {

    /**
     * 字符串请求参数，供post使用
     */
    Map<String, String> getStringParams();

    /**
     * 文件请求参数，供post使用
     */
    Map<String, File> getFileParams();

    /**
     * 获取请求String
     */
    String getJsonParams();
}
