package com.soltalor.bld.bean.phone.contract_phone;

import java.io.Serializable;

public class ContractPhoneBean implements Serializable {
    private String GROUP_CODE;
    private String GROUP_NAME;
    private boolean hasPic;
    private AttrMapBean ATTR_MAP;
    private String GROUP_DESC;

    public String getGROUP_CODE() {
        return GROUP_CODE;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public boolean hasPic() {
        return hasPic;
    }

    public AttrMapBean getATTR_MAP() {
        return ATTR_MAP;
    }

    public String getGROUP_DESC() {
        return GROUP_DESC;
    }

    /** The group's attributes; its picture is fetched by SHOW_PICTURE_FILE_ID. */
    public static class AttrMapBean implements Serializable {
        private String SHOW_PICTURE_FILE_ID;

        public String getSHOW_PICTURE_FILE_ID() {
            return SHOW_PICTURE_FILE_ID;
        }
    }
}
