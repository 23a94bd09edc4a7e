/*
 * Adds one String, OPEN_ID, to the fields inherited from LoginBean, with its own getter and
 * setter.
 */
package com.soltalor.bld.bean.jdloginbean;

import com.soltalor.bld.bean.me.LoginBean;

public class JDLoginBean extends LoginBean {


    private String  OPEN_ID;

    public String getOPEN_ID() {
        return OPEN_ID;
    }

    public void setOPEN_ID(String OPEN_ID) {
        this.OPEN_ID = OPEN_ID;
    }
}
