package com.soltalor.bld.event;

import java.io.Serializable;

/**
 * The region picked in the address list: city, district and town (and the street, when set).
 */
public class AddressCCEvent implements Serializable {
    private String city;
    private String district;
    private String town;
    private String street;

    public AddressCCEvent(String city, String district, String town) {
        this.city = city;
        this.district = district;
        this.town = town;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getStreet() {
        return street;
    }
}
