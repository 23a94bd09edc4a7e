package com.soltalor.bld.bean.bbadd.related;

import java.io.Serializable;

public class BBRelatedBean implements Serializable {
    private String address_name;
    private String address_id;

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_id() {
        return address_id;
    }

    @Override
    public String toString() {
        return address_name;
    }
}
