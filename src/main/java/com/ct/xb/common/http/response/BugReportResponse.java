/*
 * Adds a single public, directly assignable id field to whatever the shown code inherits from
 * Response.
 */
package com.ct.xb.common.http.response;

/**
 * @desc : 问题上报的响应类
 *
 */
public class BugReportResponse extends Response {
    public String id;
}
