package com.soltalor.bld.bean.bbadd.zone;

import java.io.Serializable;

public class BBZoneBean implements Serializable {
    private String zoneName;
    private String zoneId;

    public String getZoneName() {
        return zoneName;
    }

    public String getZoneId() {
        return zoneId;
    }

    @Override
    public String toString() {
        return zoneName;
    }
}
