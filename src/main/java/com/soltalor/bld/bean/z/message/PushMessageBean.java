package com.soltalor.bld.bean.z.message;

/**
 * The data of a push notification: the kind of message and its logo, which pick the message list
 * to open.
 */
public class PushMessageBean {
    private String messageKind;
    private String logo;

    public String getMessageKind() {
        return messageKind;
    }

    public String getLogo() {
        return logo;
    }
}
