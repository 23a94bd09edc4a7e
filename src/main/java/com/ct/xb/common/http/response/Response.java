package com.ct.xb.common.http.response;

/**
 * The server's answer: code ("200" for success), description, and object, the payload as JSON
 * text.
 */
public class Response {
    public String code;
    public String description;
    public String object;
}
