/*
 * Holds the default request code used by the IntentUtils overloads that take no requestCode.
 */
package lib.common;

public class BaseRequestActivityCode {
    /**
     * 默认返回值
     */
    public static final int DEFO = 1000;
}
