/*
 * Holds the GBK charset name and a default length of 3072 (0xC00).
 */
package com.dorroro.constants2;

// 定义编码格式
public class EncodingConfig {
    public final static int DEFAULT_LENGTH = 0x000000C00;

    public final static String CHARSET = "GBK";
}
