/*
 * Holds a list of detail rows, each a ListBean with an ID, order and item codes, RES_CODE, RCODE
 * and REMARK, each stored and returned exactly as set.
 */
package com.soltalor.bld.bean.z.useralloc;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class SearchOrderDetailBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's List reference without copying; the list is null until this is called.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row with the same six fields as SearchOrderBean's ITEMDETAILLISTBean, but a separate
     * type.
     */
    public static class ListBean {
        private int ID;
        private String ORDER_ITEM_CODE;
        private String ORDER_NO;
        private String RES_CODE;
        private String RCODE;
        private String REMARK;

        /**
         * The text form of a row is its RCODE alone, so string concatenation shows only that value
         * and none of the other five fields.
         */
        @Override
        public String toString() {
            return RCODE;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getORDER_ITEM_CODE() {
            return ORDER_ITEM_CODE;
        }

        public void setORDER_ITEM_CODE(String ORDER_ITEM_CODE) {
            this.ORDER_ITEM_CODE = ORDER_ITEM_CODE;
        }

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public void setORDER_NO(String ORDER_NO) {
            this.ORDER_NO = ORDER_NO;
        }

        public String getRCODE() {
            return RCODE;
        }

        public void setRCODE(String RCODE) {
            this.RCODE = RCODE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getRES_CODE() {
            return RES_CODE;
        }

        public void setRES_CODE(String RES_CODE) {
            this.RES_CODE = RES_CODE;
        }
    }
}
