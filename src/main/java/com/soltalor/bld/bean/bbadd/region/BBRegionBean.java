/*
 * Holds one region's name and ID together with a list of county entries, each a nested name/ID
 * pair; all fields are set through plain setters with no checks.
 */
package com.soltalor.bld.bean.bbadd.region;

import android.text.TextUtils;

import java.util.List;

public class BBRegionBean {

    private String wlcsregionName;
    private String wlcsregionID;
    /**
     * The setter stores the given list reference and the getter returns it, so it is null until
     * setWlcscounty is called and changes made through getWlcscounty show up in this bean.
     */
    private List<WlcscountyBean> wlcscounty;

    public String getWlcsregionName() {
        return wlcsregionName;
    }

    public void setWlcsregionName(String wlcsregionName) {
        this.wlcsregionName = wlcsregionName;
    }

    public String getWlcsregionID() {
        return wlcsregionID;
    }

    public void setWlcsregionID(String wlcsregionID) {
        this.wlcsregionID = wlcsregionID;
    }

    public List<WlcscountyBean> getWlcscounty() {
        return wlcscounty;
    }

    public void setWlcscounty(List<WlcscountyBean> wlcscounty) {
        this.wlcscounty = wlcscounty;
    }

    public static class WlcscountyBean {

        private String wlcscountyName;
        private String wlcscountyID;

        /**
         * Falls back to a fixed text when the county name is null or empty, so anything rendering
         * entries via toString shows that text instead of a blank or "null".
         */
        @Override
        public String toString() {
            return TextUtils.isEmpty(wlcscountyName) ? "数据错误" : wlcscountyName;
        }

        public String getWlcscountyName() {
            return wlcscountyName;
        }

        public void setWlcscountyName(String wlcscountyName) {
            this.wlcscountyName = wlcscountyName;
        }

        public String getWlcscountyID() {
            return wlcscountyID;
        }

        public void setWlcscountyID(String wlcscountyID) {
            this.wlcscountyID = wlcscountyID;
        }
    }
}
