/*
 * Carries a trade number, a portrait photo file id, an approval flag bean and an optional string
 * map of extra values, on top of what BaseBean provides. The map is created lazily by putValue or
 * getMap, and setMap may replace it or reset it to null.
 */
package com.soltalor.bld.bean.z.submit;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;

import java.util.HashMap;

public class TradePhotoUpdataBean extends BaseBean {
    private String tradeNo;
    private String psptPersonPhotoFileId;//人像照片id
    private HashMap<String,String> map;
    private TradeApproveFlagBean tradeBean;

    public TradeApproveFlagBean getTradeBean() {
        return tradeBean;
    }

    public void setTradeBean(TradeApproveFlagBean tradeBean) {
        this.tradeBean = tradeBean;
    }

    public void putValue(String key,String value){
        if(map==null){
            map=new HashMap<>();
        }
        map.put(key,value);
    }

    /**
     * Returns "" only when no map exists. Once one does, an absent key yields null, so callers
     * must handle both.
     */
    public String getValue(String key){
        return map==null?"":map.get(key);
    }

    /**
     * Does nothing when no map has been created.
     */
    public void deleteValue(String key){
        if(map!=null){
            map.remove(key);
        }
    }

    /**
     * Unlike getValue, this creates an empty map on the first call, so the result is never null
     * and changes made to it are kept.
     */
    public HashMap<String, String> getMap() {
        if(map==null){
            map=new HashMap<>();
        }
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPsptPersonPhotoFileId() {
        return psptPersonPhotoFileId;
    }

    public void setPsptPersonPhotoFileId(String psptPersonPhotoFileId) {
        this.psptPersonPhotoFileId = psptPersonPhotoFileId;
    }

}
