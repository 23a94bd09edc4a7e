package com.ct.xb.common.mode;

/**
 * An item of a server list answer, a Gson target.
 */
public class NoticeInfo {
}
