/*
 * Bundles an error video file with a phone number, order id and description for the saveErrorVideo
 * path.
 */
package com.ct.xb.common.http.request;

import java.io.File;

public class UploadFileRequest extends Request {

    private String phone;
    /**
     * Only the File reference is held; nothing here opens it or checks that it exists, and getFile
     * and setFile are its accessors.
     */
    private File errorVideo;
    private String errorDescription;
    private String orderid;

    public String getPhone() {
        return phone;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public File getFile() {
        return errorVideo;
    }

    public void setFile(File errorVideo) {
        this.errorVideo = errorVideo;
    }

    public String getDescription() {
        return errorDescription;
    }

    /**
     * Sets errorDescription, which getDescription returns.
     */
    public void seterrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/error/saveErrorVideo";
    }
}
