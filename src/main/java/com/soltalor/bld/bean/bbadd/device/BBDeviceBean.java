/*
 * Holds one record as a flat set of fields: a location split into id and name pairs (city, county,
 * town, road, zone, building, unit, floor, house), identifiers and names under the equ and ne
 * prefixes, and a few loose values such as carrier type, ownership, port number and address. Each
 * property has a plain getter and setter with no checks, so every field stays null until it is
 * set, and nothing keeps an id in step with its name. The only behaviour beyond storage is
 * toString, which reduces the record to its equId.
 */
package com.soltalor.bld.bean.bbadd.device;

import android.text.TextUtils;

public class BBDeviceBean {

    private String address;
    private String buildingId;
    private String buildingName;
    private String carrierType;
    private String cityId;
    private String cityName;
    /**
     * city_county is a separate value from the cityId/cityName and countyId/countyName pairs; no
     * code here derives it from them or checks that they agree.
     */
    private String city_county;
    private String countyId;
    private String countyName;

    /**
     * houseId and houseName are typed Object, unlike every other id and name here, so their
     * getters return whatever object was stored; callers must check for null and then cast it or
     * call toString on it.
     */
    private Object houseId;
    private Object houseName;
    private String equId;
    private String equName;
    private String equType;
    private String filiale_id;
    private String floorId;
    private String floorName;
    private String ne_id;
    private String ne_name;
    private String ne_type;
    private String ownership;
    /**
     * portNum is held as text, so any arithmetic or numeric comparison on it needs parsing by the
     * caller.
     */
    private String portNum;
    private String roadId;
    private String roadName;
    private String townId;
    private String townName;
    private String unitId;
    private String unitName;
    private String zoneId;
    private String zoneName;

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so this returns "" in
     * either case and otherwise the equId itself; string concatenation with this bean therefore
     * never yields the text "null". Two beans with the same equId print identically even when
     * every other field differs.
     */
    @Override
    public String toString() {
        return TextUtils.isEmpty(equId) ? "" : equId;
    }

    public String getFiliale_id() {
        return filiale_id;
    }

    public void setFiliale_id(String filiale_id) {
        this.filiale_id = filiale_id;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getCarrierType() {
        return carrierType;
    }

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPortNum() {
        return portNum;
    }

    public void setPortNum(String portNum) {
        this.portNum = portNum;
    }

    public String getNe_id() {
        return ne_id;
    }

    public void setNe_id(String ne_id) {
        this.ne_id = ne_id;
    }

    public String getNe_name() {
        return ne_name;
    }

    public void setNe_name(String ne_name) {
        this.ne_name = ne_name;
    }

    public String getCity_county() {
        return city_county;
    }

    public void setCity_county(String city_county) {
        this.city_county = city_county;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getEquName() {
        return equName;
    }

    public void setEquName(String equName) {
        this.equName = equName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getNe_type() {
        return ne_type;
    }

    public void setNe_type(String ne_type) {
        this.ne_type = ne_type;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getEquType() {
        return equType;
    }

    public void setEquType(String equType) {
        this.equType = equType;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getEquId() {
        return equId;
    }

    /**
     * Setting equId changes what toString returns; no other field affects it.
     */
    public void setEquId(String equId) {
        this.equId = equId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public Object getHouseName() {
        return houseName;
    }

    public void setHouseName(Object houseName) {
        this.houseName = houseName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Object getHouseId() {
        return houseId;
    }

    public void setHouseId(Object houseId) {
        this.houseId = houseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
