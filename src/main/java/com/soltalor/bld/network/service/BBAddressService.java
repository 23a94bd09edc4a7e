/*
 * Retrofit GET endpoints for broadband address lookups across region, zone, related, address,
 * building, unit, floor, room and device levels. Most methods give absolute URLs, which Retrofit
 * uses in place of the configured base URL, so only getMobileAddressSrbAccount resolves against
 * that base. Each lookup sends a username plus the parent level's ids as query parameters and
 * parses the reply with Gson into the matching wrapper bean.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.bbadd.address.BBAddressWrapBean;
import com.soltalor.bld.bean.bbadd.building.BBBuildingWrapBean;
import com.soltalor.bld.bean.bbadd.device.BBDeviceWrapBean;
import com.soltalor.bld.bean.bbadd.floor.BBFloorWrapBean;
import com.soltalor.bld.bean.bbadd.region.BBRegionWrapBean;
import com.soltalor.bld.bean.bbadd.related.BBRelatedWrapBean;
import com.soltalor.bld.bean.bbadd.room.BBRoomWrapBean;
import com.soltalor.bld.bean.bbadd.unit.BBUnitWrapBean;
import com.soltalor.bld.bean.bbadd.zone.BBZoneWrapBean;
import com.soltalor.bld.bean.z.SrbAccountBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 宽带地址管理
 *
 */

public interface BBAddressService {
    String BASE_URL = "http://srb.service.example/";

    /**
     * Relative path, so it resolves against the Retrofit base URL.
     */
    @GET("getMobileAddressSrbAccount")
    Call<SrbAccountBean> getMobileAddressSrbAccount();

    /**
     * The fixed staffRegionId stays in the query and username is appended after it; a null
     * argument is left out of the URL.
     */
    @GET("http://srb.service.example/srbuser/searchwlcsregion?staffRegionId=240")
    Call<BBRegionWrapBean> searchwlcsregion(@Query("username") String username);

    /**
     * Rooms are narrowed by floor id together with region and county ids.
     */
    @GET("http://srb.service.example/srbuser/searchroom")
    Call<BBRoomWrapBean> searchRoom(@Query("username") String username, @Query("wlcsregionID") String wlcsregionID, @Query("wlcscountyID") String wlcscountyID, @Query("floorId") String floorId);

    /**
     * Devices need both a room id and a floor id.
     */
    @GET("http://srb.service.example/srbuser/searchdevice")
    Call<BBDeviceWrapBean> searchDevice(@Query("username") String username, @Query("roomId") String roomId, @Query("floorId") String floorId);

    /**
     * Zones are narrowed by town and road ids.
     */
    @GET("http://srb.service.example/srbuser/searchzone")
    Call<BBZoneWrapBean> searchzone(@Query("username") String username, @Query("wlcsregionID") String wlcsregionID, @Query("wlcscountyID") String wlcscountyID, @Query("townId") String townId,@Query("roadId") String roadId);

    @GET("http://srb.service.example/srbuser/searchrelated")
    Call<BBRelatedWrapBean> searchrelated(@Query("username") String username, @Query("wlcsregionID") String wlcsregionID, @Query("wlcscountyID") String wlcscountyID);

    /**
     * Addresses are narrowed by town id only.
     */
    @GET("http://srb.service.example/srbuser/searchaddress")
    Call<BBAddressWrapBean> searchaddress(@Query("username") String username, @Query("wlcsregionID") String wlcsregionID, @Query("wlcscountyID") String wlcscountyID, @Query("townId") String townId);

    /**
     * Floors are found by unit id; units below by building id, and buildings by zone id.
     */
    @GET("http://srb.service.example/srbuser/searchfloor")
    Call<BBFloorWrapBean> searchFloor(@Query("username") String username, @Query("wlcsregionID") String wlcsregionID, @Query("wlcscountyID") String wlcscountyID,  @Query("unitId") String unitId);

    @GET("http://srb.service.example/srbuser/searchbuilding")
    Call<BBBuildingWrapBean> searchBuilding(@Query("username") String username, @Query("wlcsregionID") String wlcsregionID, @Query("wlcscountyID") String wlcscountyID, @Query("zoneId") String zoneId);

    @GET("http://srb.service.example/srbuser/searchunit")
    Call<BBUnitWrapBean> searchUnit(@Query("username") String username, @Query("wlcsregionID") String wlcsregionID, @Query("wlcscountyID") String wlcscountyID, @Query("buildingId") String buildingId);
}
