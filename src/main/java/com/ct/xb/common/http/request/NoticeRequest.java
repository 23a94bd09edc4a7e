/*
 * Paging parameters for the notice path: the id of the last message seen, the message type and the
 * page size, all held as strings.
 */
package com.ct.xb.common.http.request;

public class NoticeRequest extends Request {

    //最新一条拉取消息的messageId  type，消息类型，普通消息使用0  pagesize，拉取几条消息

    private String lastId;
    private String type;
    /**
     * pagesize is a String, so a count of 20 is passed as "20".
     */
    private String pagesize;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getLastId() {
        return lastId;
    }

    public String getType() {
        return type;
    }

    public String getPagesize() {
        return pagesize;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/goods/notice";
    }
}
