/*
 * Outcome codes for key operations, each holding a Chinese message that toString returns instead
 * of the constant name.
 */
package com.dorroro.keymanager;

public enum  KeyResult {
    SUCCESS ("成功"),
    FAILED ("错误"),
    KCV_ERROR ("秘钥校验值错误"),
    KEY_INDEX_ERROR ("秘钥索引无效"),
    MAINKEY_LENGTH_ERROR ("主秘钥数据长度错误"),
    PUBKEY_INDEX_ERROR ("公钥索引无效");

    private String message;

    private KeyResult(String message) {
        this.message = message;
    }

    public static KeyResult fromName(String name) {
        return KeyResult.valueOf(KeyResult.class, name);
    }

    public static KeyResult[] copyValues() {
        return KeyResult.values().clone();
    }
    /**
     * Since this returns the message, use name() when the identifier is needed;
     * fromName(r.toString()) throws IllegalArgumentException.
     */
    @Override
    public String toString(){
        return this.message;
    }
}
