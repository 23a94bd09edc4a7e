/*
 * Holds a list of message-kind entries, each with a logo, a kind code, a display name, a
 * description and an integer message count. The outer class only wraps the list and extends
 * BaseBean.
 */
package com.soltalor.bld.bean.z.message;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class MessageKindListBean extends BaseBean {

    /**
     * Null until setList is called; the getter returns whatever reference was set, without copying
     * it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String logo;
        private String messageKind;
        private String messageKindName;
        private String messageKindDesc;
        /**
         * A primitive int, so it reads 0 when never set rather than null.
         */
        private int msgCount;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getMessageKind() {
            return messageKind;
        }

        public void setMessageKind(String messageKind) {
            this.messageKind = messageKind;
        }

        public String getMessageKindName() {
            return messageKindName;
        }

        public void setMessageKindName(String messageKindName) {
            this.messageKindName = messageKindName;
        }

        public String getMessageKindDesc() {
            return messageKindDesc;
        }

        public void setMessageKindDesc(String messageKindDesc) {
            this.messageKindDesc = messageKindDesc;
        }

        public int getMsgCount() {
            return msgCount;
        }

        public void setMsgCount(int msgCount) {
            this.msgCount = msgCount;
        }
    }
}
