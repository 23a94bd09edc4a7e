/*
 * Models a response whose data object carries CAN_CHARGE_FEE_LIST, a list of entries that each
 * pair a descriptive string, CODE_DESC, with a value string, CODE_VALUE. The outer bean holds the
 * data object, and the data object holds the list.
 */
package com.soltalor.bld.bean.phonepay;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class PayDataListBean extends BaseBean {

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing PayDataListBean. The outer
     * data field stays null until setData is called, and the list stays null until its setter is
     * called.
     */
    public static class DataBean {
        private List<CANCHARGEFEELISTBean> CAN_CHARGE_FEE_LIST;

        public List<CANCHARGEFEELISTBean> getCAN_CHARGE_FEE_LIST() {
            return CAN_CHARGE_FEE_LIST;
        }

        public void setCAN_CHARGE_FEE_LIST(List<CANCHARGEFEELISTBean> CAN_CHARGE_FEE_LIST) {
            this.CAN_CHARGE_FEE_LIST = CAN_CHARGE_FEE_LIST;
        }

        /**
         * One entry in the list. Both strings are stored as given, with no parsing or validation
         * here.
         */
        public static class CANCHARGEFEELISTBean {

            private String CODE_DESC;
            private String CODE_VALUE;

            public String getCODE_DESC() {
                return CODE_DESC;
            }

            public void setCODE_DESC(String CODE_DESC) {
                this.CODE_DESC = CODE_DESC;
            }

            public String getCODE_VALUE() {
                return CODE_VALUE;
            }

            public void setCODE_VALUE(String CODE_VALUE) {
                this.CODE_VALUE = CODE_VALUE;
            }
        }
    }
}
