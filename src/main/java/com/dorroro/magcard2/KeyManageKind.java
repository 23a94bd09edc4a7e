/*
 * Int constants for the key management codes; the private constructor keeps the class from being
 * instantiated.
 */
package com.dorroro.magcard2;

/**
 * 密钥管理类型常量
 */
final class KeyManageKind {

    private KeyManageKind() {
    }

    public final static int MKSK = 0xff;
    public final static int DUKPT = 0x01;
    public final static int FIXED = 0x02;
}
