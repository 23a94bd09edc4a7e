package com.soltalor.bld.bean;

import java.io.Serializable;

public class UploadBean extends BaseBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
