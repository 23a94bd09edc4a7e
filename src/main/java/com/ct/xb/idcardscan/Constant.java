/*
 * Fixed server address, port and account values shared as static constants.
 */
package com.ct.xb.idcardscan;

public class Constant{
    public static final String ip="203.0.113.10";
    public static final int port=6888;

    public static final String acc="admin";
    public static final String pwd="PASSWORD_PLACEHOLDER";
}
