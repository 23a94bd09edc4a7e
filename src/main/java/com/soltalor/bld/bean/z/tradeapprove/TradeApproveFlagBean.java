/*
 * Holds a flag response made of three string flags, a list of TradeApproveBean entries under LIST
 * and a list of per-key width entries under PHOTO_WIDTH, each with a plain getter and setter. The
 * one method with logic, needPhotoUpdata, reads only FLAG and turns it into a yes/no answer. The
 * other fields pass through untouched, and nothing here checks that LIST and PHOTO_WIDTH entries
 * share SUBMIT_KEY values.
 */
package com.soltalor.bld.bean.z.tradeapprove;


import android.text.TextUtils;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TradeApproveFlagBean extends BaseBean implements Serializable {

    /**
     * CHECK_PHOTO_FLAG : 0
     * PHOTO_SIZE : AAAA
     * FLAG : 1
     * LIST : [{"SUBMIT_KEY":"AAAA","BACKGROUND":"AEUtFqgL3YMCSH/AU6s53IBLXHOec2th4mFnipcdVn6qXWqYSt91BKVclDNyrdi3IMvEHNJYyqtvz81WF76UjNtlWf/8sVaBqVt5lshGO5lA","KEY":"ccb360b8-3de4-4751-af40-cc15e05d0e65"},{"SUBMIT_KEY":"AAAA","BACKGROUND":"AEUtFqgL3YMCSH/AU6s53IBLXHOec2th4mFnipcdVn6qXWqYSt91BKVclDNyrdi3IMvEHNJYyqtvz81WF76UjNtlWf/8sVaBqVt5lshGO5lA","KEY":"ccb360b8-3de4-4751-af40-cc15e05d0e65"},{"SUBMIT_KEY":"AAAC","BACKGROUND":"AEUtFqgL3YMCSH/AU6s53IBLXHOec2th4mFnipcdVn6qXWqYSt91BKVclDNyrdi3IMvEHNJYyqtvz81WF76UjNtlWf/8sVaBqVt5lshGO5lA","KEY":"ccb360b8-3de4-4751-af40-cc15e05d0e65"}]
     * PHOTO_WIDTH : [{"WIDTH":600,"SUBMIT_KEY":"AAAA"},{"WIDTH":700,"SUBMIT_KEY":"AAAB"},{"WIDTH":700,"SUBMIT_KEY":"AAAC"}]
     */
    private String CHECK_PHOTO_FLAG;
    /**
     * PHOTO_SIZE and FLAG are kept as strings exactly as stored, and FLAG is the only field any
     * method in this class inspects.
     */
    private String PHOTO_SIZE;
    private String FLAG;

    public String getCHECK_PHOTO_FLAG() {
        return CHECK_PHOTO_FLAG;
    }

    public void setCHECK_PHTOT_FLAG(String CHECK_PHOTO_FLAG) {
        this.CHECK_PHOTO_FLAG = CHECK_PHOTO_FLAG;
    }

    public String getPHOTO_SIZE() {
        return PHOTO_SIZE;
    }

    public void setPHOTO_SIZE(String PHOTO_SIZE) {
        this.PHOTO_SIZE = PHOTO_SIZE;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    /**
     * 是否需要加图片压缩/抠图
     *
     * @return
     */
    public boolean needPhotoUpdata() {
        // The emptiness check must come first because a switch on a null String throws
        // NullPointerException, so null and "" both skip straight to false.
        if (!TextUtils.isEmpty(FLAG)) {
            // Only the exact values "1" (true) and "0" (false) are matched. Any other text, such
            // as "2" or " 1", falls out of the switch and also returns false.
            switch (FLAG) {
                case "0":
                    return false;
                case "1":
                    return true;
            }
        }
        return false;
    }

    /**
     * LIST : [{"SUBMIT_KEY":"AAAA","BACKGROUND":"AEUtFqgL3YMCSH/AU6s53IBLXHOec2th4mFnipcdVn6qXWqYSt91BKVclDNyrdi3IMvEHNJYyqtvz81WF76UjNtlWf/8sVaBqVt5lshGO5lA","KEY":"ccb360b8-3de4-4751-af40-cc15e05d0e65"},{"SUBMIT_KEY":"AAAA","BACKGROUND":"AEUtFqgL3YMCSH/AU6s53IBLXHOec2th4mFnipcdVn6qXWqYSt91BKVclDNyrdi3IMvEHNJYyqtvz81WF76UjNtlWf/8sVaBqVt5lshGO5lA","KEY":"ccb360b8-3de4-4751-af40-cc15e05d0e65"},{"SUBMIT_KEY":"AAAC","BACKGROUND":"AEUtFqgL3YMCSH/AU6s53IBLXHOec2th4mFnipcdVn6qXWqYSt91BKVclDNyrdi3IMvEHNJYyqtvz81WF76UjNtlWf/8sVaBqVt5lshGO5lA","KEY":"ccb360b8-3de4-4751-af40-cc15e05d0e65"}]
     */
    private List<TradeApproveBean> LIST;

    /**
     * Returns the stored list reference itself, or null if setLIST was never called, so callers
     * iterating it need a null check.
     */
    public List<TradeApproveBean> getLIST() {
        return LIST;
    }

    public void setLIST(List<TradeApproveBean> LIST) {
        this.LIST = LIST;
    }

    /***
     * PHOTO_WIDTH : [{"WIDTH":600,"SUBMIT_KEY":"AAAA"},{"WIDTH":700,"SUBMIT_KEY":"AAAB"},{"WIDTH":700,"SUBMIT_KEY":"AAAC"}]
     */

    private List<PHOTOWIDTHBean> PHOTO_WIDTH;

    public List<PHOTOWIDTHBean> getPHOTO_WIDTH() {
        return PHOTO_WIDTH;
    }

    public void setPHOTO_WIDTH(List<PHOTOWIDTHBean> PHOTO_WIDTH) {
        this.PHOTO_WIDTH = PHOTO_WIDTH;
    }

    /**
     * One PHOTO_WIDTH entry. WIDTH is held as a String although the sample shows a bare number
     * such as 600, so a caller must parse it before using it as a size.
     */
    public static class PHOTOWIDTHBean {
        /**
         * WIDTH : 600
         * SUBMIT_KEY : AAAA
         */

        private String WIDTH;
        private String SUBMIT_KEY;
        /**
         * KEY does not appear in the sample entries and stays null if setKEY is never called.
         */
        private String KEY;

        public String getWIDTH() {
            return WIDTH;
        }

        public void setWIDTH(String WIDTH) {
            this.WIDTH = WIDTH;
        }

        public String getSUBMIT_KEY() {
            return SUBMIT_KEY;
        }

        public void setSUBMIT_KEY(String SUBMIT_KEY) {
            this.SUBMIT_KEY = SUBMIT_KEY;
        }

        public String getKEY() {
            return KEY;
        }

        public void setKEY(String KEY) {
            this.KEY = KEY;
        }
    }
}
