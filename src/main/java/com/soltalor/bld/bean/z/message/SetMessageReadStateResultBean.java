/*
 * Result holder with a single private string field and no accessors.
 */
package com.soltalor.bld.bean.z.message;

import com.soltalor.bld.bean.BaseBean;

public class SetMessageReadStateResultBean extends BaseBean {
    private String successCod;
}
