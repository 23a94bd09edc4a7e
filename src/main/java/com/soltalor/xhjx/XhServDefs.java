/*
 * Server constants; CODE holds the response code for an invalid token.
 */
package com.soltalor.xhjx;

/**
 * 服务器常量
 */
public class XhServDefs {
    public static final class CODE {
        public static final int TOKEN_INVALID = 9999;
    }
}
