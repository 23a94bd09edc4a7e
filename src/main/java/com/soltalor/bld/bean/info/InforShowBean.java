package com.soltalor.bld.bean.info;

import java.io.Serializable;

public class InforShowBean implements Serializable {
    private String itemName;
    private String itemDetail;

    public InforShowBean() {
    }

    public InforShowBean(String itemName, String itemDetail) {
        this.itemName = itemName;
        this.itemDetail = itemDetail;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDetail() {
        return itemDetail;
    }
}
