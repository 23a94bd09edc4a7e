/*
 * Holds an address picked level by level, from region and county down through town, road, zone,
 * building, unit, floor and room, plus a device bean and a username. Each id getter turns an unset
 * level into an empty string. The check methods test those strings to decide whether the levels a
 * later pick depends on are filled, then call onSuccess or onFailed at once on the calling thread.
 * When a level changes, clear should be called with that level's flag so the picks beneath it are
 * dropped. getAddress reuses checkRoomCall to join the chosen names.
 */
package com.soltalor.bld.bean.bbadd;

import android.text.TextUtils;

import com.soltalor.bld.bean.bbadd.address.BBAddressBean;
import com.soltalor.bld.bean.bbadd.building.BBBuildingBean;
import com.soltalor.bld.bean.bbadd.device.BBDeviceBean;
import com.soltalor.bld.bean.bbadd.floor.BBFloorBean;
import com.soltalor.bld.bean.bbadd.region.BBRegionBean;
import com.soltalor.bld.bean.bbadd.related.BBRelatedBean;
import com.soltalor.bld.bean.bbadd.room.BBRoomBean;
import com.soltalor.bld.bean.bbadd.unit.BBUnitBean;
import com.soltalor.bld.bean.bbadd.zone.BBZoneBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;

public class BBSrbBackBean {
    private BBRegionBean.WlcscountyBean wlcscountyBean;//行政区
    private BBRelatedBean bbRelatedBean; //乡镇/街道
    private BBAddressBean bbAddressBean;//路/巷/村
    private BBZoneBean bbZoneBean;  //小区
    private BBBuildingBean bbBuildingBean;  //楼号
    private BBUnitBean bbUnitBean;  //单元
    private BBFloorBean bbFloorBean;    //楼层
    private BBRoomBean bbRoomBean;  //门牌
    /**
     * No check method or clear touches this field, so it keeps its value when the address levels
     * are reset.
     */
    private BBDeviceBean bbDeviceBean;
    /**
     * Every check method tests this field, but clear never resets it; only setRegionId changes it.
     */
    private String regionId;    //所属区域
    /**
     * getAddress appends it without a null check, and StringBuilder writes a null String as the
     * text null.
     */
    private String regionName;  //所属区域名称
    private String username;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * The address is built only when checkRoomCall passes, that is, when region id, county id and
     * floor id are all non-empty. Otherwise onFailed does nothing and an empty string is returned.
     * The callback runs synchronously inside checkRoomCall, so the builder is filled before
     * toString. On success every level from county to floor is read without a null check, so all of
     * them must be set once a floor is chosen; the room is appended only when it is set.
     */
    public String getAddress() {
        final StringBuilder builder = new StringBuilder();
        checkRoomCall(new AdslPreSubmitZBean.OnCheckCallBack() {
            @Override
            public void onSuccess() {
                builder
                        .append(regionName)
                        .append(wlcscountyBean.getWlcscountyName())
                        .append(bbRelatedBean.getAddress_name())
                        .append(bbAddressBean.getAddress_name())
                        .append(bbZoneBean.getZoneName())
                        .append(bbBuildingBean.getAddress_name())
                        .append(bbUnitBean.getAddress_name())
                        .append(bbFloorBean.getAddress_name())
                        .append(bbRoomBean == null ? "" : bbRoomBean.getAddress_name());
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        return builder.toString();
    }

    /**
     * The switch in clear lists its cases in this order and falls through, so a new level must
     * take the same position in both places.
     */
    public final static int FLAG_REGION = 0;//区域Id
    public final static int FLAG_RELATED = 1;   //乡镇
    public final static int FLAG_ADDRESS = 2;   //路
    public final static int FLAG_ZONE = 3;   //小区
    public final static int FLAG_BUILDING = 4;  //楼号
    public final static int FLAG_UNIT = 5;  //单元
    public final static int FLAG_FLOOR = 6; //楼层

    // Clears every level below the given one; cases fall through on purpose.
    public void clear(int flag) {
        // For example, clear(FLAG_ZONE) nulls building, unit, floor and room but keeps the zone,
        // and clear(FLAG_FLOOR) nulls only the room. The county, region id and device are never
        // cleared, and a flag outside 0 to 6 matches no case and changes nothing.
        switch (flag) {
            case FLAG_REGION:
                bbRelatedBean = null;
            case FLAG_RELATED:
                bbAddressBean = null;
            case FLAG_ADDRESS:
                bbZoneBean = null;
            case FLAG_ZONE:
                bbBuildingBean = null;
            case FLAG_BUILDING:
                bbUnitBean = null;
            case FLAG_UNIT:
                bbFloorBean = null;
            case FLAG_FLOOR:
                bbRoomBean = null;
        }
    }

    public void setBbDeviceBean(BBDeviceBean bbDeviceBean) {
        this.bbDeviceBean = bbDeviceBean;
    }

    /**
     * Returning an empty string instead of null for an unset level lets TextUtils.isEmpty in the
     * checks treat an unset level and an empty id alike.
     */
    public String getRoomId() {
        return bbRoomBean == null ? "" : bbRoomBean.getAddress_id();
    }

    public void setBbRoomBean(BBRoomBean bbRoomBean) {
        this.bbRoomBean = bbRoomBean;
    }

    public String getFloorId() {
        return bbFloorBean == null ? "" : bbFloorBean.getAddress_id();
    }

    public void setBbFloorBean(BBFloorBean bbFloorBean) {
        this.bbFloorBean = bbFloorBean;
    }

    public String getUnitId() {
        return bbUnitBean == null ? "" : bbUnitBean.getAddress_id();
    }

    public void setBbUnitBean(BBUnitBean bbUnitBean) {
        this.bbUnitBean = bbUnitBean;
    }

    public String getBuildingId() {
        return bbBuildingBean == null ? "" : bbBuildingBean.getAddress_id();
    }

    public void setBbBuildingBean(BBBuildingBean bbBuildingBean) {
        this.bbBuildingBean = bbBuildingBean;
    }

    /**
     * Unlike the other levels, the zone id comes from getZoneId rather than getAddress_id.
     */
    public String getZoneId() {
        return bbZoneBean == null ? "" : bbZoneBean.getZoneId();
    }

    public void setBbZoneBean(BBZoneBean bbZoneBean) {
        this.bbZoneBean = bbZoneBean;
    }

    public void setBbAddressBean(BBAddressBean bbAddressBean) {
        this.bbAddressBean = bbAddressBean;
    }

    public String getRoadId() {
        return bbAddressBean == null ? "" : bbAddressBean.getAddress_id();
    }

    public String getTownId() {
        return bbRelatedBean == null ? "" : bbRelatedBean.getAddress_id();
    }

    /**
     * Each check calls exactly one callback, once, and passes its message only to onFailed. This
     * one requires region, county and town.
     */
    public void checkAddressCall(AdslPreSubmitZBean.OnCheckCallBack c) {
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(getCountryId()) || TextUtils.isEmpty(getTownId())) {
            c.onFailed("请先选择乡镇/街道");
        } else {
            c.onSuccess();
        }
    }

    /**
     * Also requires the road, so it tests four values, the most of any check.
     */
    public void checkZoneCall(AdslPreSubmitZBean.OnCheckCallBack c) {
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(getCountryId()) || TextUtils.isEmpty(getTownId()) || TextUtils.isEmpty(getRoadId())) {
            c.onFailed("请先选择路/巷/行政村");
        } else {
            c.onSuccess();
        }
    }

    /**
     * Tests only region, county and zone; town and road are not rechecked, so a zone set without
     * them still passes. checkUnitCall and checkFloorCall follow the same shape one level lower
     * each.
     */
    public void checkBuildingCall(AdslPreSubmitZBean.OnCheckCallBack c) {
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(getCountryId()) || TextUtils.isEmpty(getZoneId())) {
            c.onFailed("请先选择小区");
        } else {
            c.onSuccess();
        }
    }

    public void checkUnitCall(AdslPreSubmitZBean.OnCheckCallBack c) {
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(getCountryId()) || TextUtils.isEmpty(getBuildingId())) {
            c.onFailed("请先选择楼号");
        } else {
            c.onSuccess();
        }
    }

    public void checkFloorCall(AdslPreSubmitZBean.OnCheckCallBack c) {
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(getCountryId()) || TextUtils.isEmpty(getUnitId())) {
            c.onFailed("请先选择单元");
        } else {
            c.onSuccess();
        }
    }

    /**
     * Beyond region and county, only the floor id is tested, so levels between county and floor
     * can be null and still pass.
     */
    public void checkRoomCall(AdslPreSubmitZBean.OnCheckCallBack c) {
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(getCountryId()) || TextUtils.isEmpty(getFloorId())) {
            c.onFailed("请先选择楼层");
        } else {
            c.onSuccess();
        }
    }

    /**
     * The shallowest check, needing only region and county.
     */
    public void checkRelatedCall(AdslPreSubmitZBean.OnCheckCallBack c) {
        if (TextUtils.isEmpty(regionId) || TextUtils.isEmpty(getCountryId())) {
            c.onFailed("请先选择区");
        } else {
            c.onSuccess();
        }
    }

    /**
     * Returns the id of wlcscountyBean, or an empty string when it is unset; every check method
     * tests this value.
     */
    public String getCountryId() {
        return wlcscountyBean == null ? "" : wlcscountyBean.getWlcscountyID();
    }

    public BBRelatedBean getBbRelatedBean() {
        return bbRelatedBean;
    }

    public void setBbRelatedBean(BBRelatedBean bbRelatedBean) {
        this.bbRelatedBean = bbRelatedBean;
    }

    /**
     * The level getters return the stored bean as is, so they give null for an unset level where
     * the id getters give an empty string.
     */
    public BBRegionBean.WlcscountyBean getWlcscountyBean() {
        return wlcscountyBean;
    }

    public BBAddressBean getBbAddressBean() {
        return bbAddressBean;
    }

    public BBZoneBean getBbZoneBean() {
        return bbZoneBean;
    }

    public BBBuildingBean getBbBuildingBean() {
        return bbBuildingBean;
    }

    public BBUnitBean getBbUnitBean() {
        return bbUnitBean;
    }

    public BBFloorBean getBbFloorBean() {
        return bbFloorBean;
    }

    public BBRoomBean getBbRoomBean() {
        return bbRoomBean;
    }

    public BBDeviceBean getBbDeviceBean() {
        return bbDeviceBean;
    }

    /**
     * Setting the county does not clear the town or lower levels; call clear(FLAG_REGION) to drop
     * them.
     */
    public void setWlcscountyBean(BBRegionBean.WlcscountyBean wlcscountyBean) {
        this.wlcscountyBean = wlcscountyBean;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
