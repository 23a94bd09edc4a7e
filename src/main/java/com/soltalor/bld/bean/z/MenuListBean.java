package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MenuListBean extends BaseBean implements Serializable {
    private List<MenuBean> list;

    public List<MenuBean> getList() {
        return list;
    }

    public static class MenuBean implements Serializable {
        private String NAME;
        private String MENU_CODE;

        public String getNAME() {
            return NAME;
        }

        public void setMENU_CODE(String MENU_CODE) {
            this.MENU_CODE = MENU_CODE;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getMENU_CODE() {
            return MENU_CODE;
        }
    }
}
