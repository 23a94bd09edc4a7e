package com.soltalor.bld.bean.bbadd.building;

import java.io.Serializable;

public class BBBuildingBean implements Serializable {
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
