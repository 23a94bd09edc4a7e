/*
 * Holds store counts in two shapes: one TotelBean with overall use, idle and total counts, and a
 * list of ListBean rows. Each row repeats those three counts for one store kind and type, along
 * with their codes and names. Both nested types are plain holders with getters and setters. The
 * outer class extends BaseBean and only stores the two references.
 */
package com.soltalor.bld.bean.z.store;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class StoreManagerBean extends BaseBean {

    /**
     * Summary counts; null until setTotel is called.
     */
    private TotelBean totel;
    /**
     * Per-kind rows; null until setList is called, and the getter hands back the same reference.
     */
    private List<ListBean> list;

    public TotelBean getTotel() {
        return totel;
    }

    public void setTotel(TotelBean totel) {
        this.totel = totel;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class TotelBean {
        /**
         * Field and accessor names share the same upper-case spelling, so keep them in step when
         * renaming.
         */
        private int STORE_USE_COUNT;
        private int STORE_IDLE_COUNT;
        private int STORE_COUNT;

        public int getSTORE_USE_COUNT() {
            return STORE_USE_COUNT;
        }

        public void setSTORE_USE_COUNT(int STORE_USE_COUNT) {
            this.STORE_USE_COUNT = STORE_USE_COUNT;
        }

        public int getSTORE_IDLE_COUNT() {
            return STORE_IDLE_COUNT;
        }

        public void setSTORE_IDLE_COUNT(int STORE_IDLE_COUNT) {
            this.STORE_IDLE_COUNT = STORE_IDLE_COUNT;
        }

        public int getSTORE_COUNT() {
            return STORE_COUNT;
        }

        public void setSTORE_COUNT(int STORE_COUNT) {
            this.STORE_COUNT = STORE_COUNT;
        }
    }

    /**
     * One row per store kind and type; the string fields carry both a code (STORE_KIND,
     * STORE_TYPE) and a display name for each.
     */
    public static class ListBean {
        private String STORE_KIND_NAME;
        private String STORE_TYPE;
        /**
         * Counts are primitive ints and default to 0 when a row never sets them.
         */
        private int STORE_USE_COUNT;
        private int STORE_IDLE_COUNT;
        private int STORE_COUNT;
        private String STORE_KIND;
        private String STORE_TYPE_NAME;


        public String getSTORE_TYPE_NAME() {
            return STORE_TYPE_NAME;
        }

        public void setSTORE_TYPE_NAME(String STORE_TYPE_NAME) {
            this.STORE_TYPE_NAME = STORE_TYPE_NAME;
        }

        public int getSTORE_USE_COUNT() {
            return STORE_USE_COUNT;
        }

        public void setSTORE_USE_COUNT(int STORE_USE_COUNT) {
            this.STORE_USE_COUNT = STORE_USE_COUNT;
        }

        public String getSTORE_TYPE() {
            return STORE_TYPE;
        }

        public void setSTORE_TYPE(String STORE_TYPE) {
            this.STORE_TYPE = STORE_TYPE;
        }

        public int getSTORE_IDLE_COUNT() {
            return STORE_IDLE_COUNT;
        }

        public void setSTORE_IDLE_COUNT(int STORE_IDLE_COUNT) {
            this.STORE_IDLE_COUNT = STORE_IDLE_COUNT;
        }

        public int getSTORE_COUNT() {
            return STORE_COUNT;
        }

        public void setSTORE_COUNT(int STORE_COUNT) {
            this.STORE_COUNT = STORE_COUNT;
        }

        public String getSTORE_KIND_NAME() {
            return STORE_KIND_NAME;
        }

        public void setSTORE_KIND_NAME(String STORE_KIND_NAME) {
            this.STORE_KIND_NAME = STORE_KIND_NAME;
        }

        public String getSTORE_KIND() {
            return STORE_KIND;
        }

        public void setSTORE_KIND(String STORE_KIND) {
            this.STORE_KIND = STORE_KIND;
        }
    }
}
