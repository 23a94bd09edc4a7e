/*
 * Holds an ArrayList of pool entries on top of BaseBean. Each entry pairs a POOL_NAME with a
 * POOL_CODE, and toString returns the name, so a component that shows items by toString lists them
 * by name.
 */
package com.soltalor.bld.bean.pool;

import com.soltalor.bld.bean.BaseBean;

import java.util.ArrayList;

public class PoolListBean extends BaseBean {

    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be built without a PoolListBean, for example to add
     * items by hand through the two-argument constructor.
     */
    public static class ListBean {

        private String POOL_NAME;
        private String POOL_CODE;

        public ListBean() {
        }

        /**
         * Sets both fields in one call. The no-argument constructor leaves both null.
         */
        public ListBean(String pOOL_NAME, String pOOL_CODE) {
            super();
            POOL_NAME = pOOL_NAME;
            POOL_CODE = pOOL_CODE;
        }

        /**
         * Returns POOL_NAME, so an unnamed entry yields null here, and string concatenation shows
         * it as "null".
         */
        @Override
        public String toString() {
            return POOL_NAME;
        }

        public String getPOOL_NAME() {
            return POOL_NAME;
        }

        public void setPOOL_NAME(String POOL_NAME) {
            this.POOL_NAME = POOL_NAME;
        }

        public String getPOOL_CODE() {
            return POOL_CODE;
        }

        public void setPOOL_CODE(String POOL_CODE) {
            this.POOL_CODE = POOL_CODE;
        }
    }


}
