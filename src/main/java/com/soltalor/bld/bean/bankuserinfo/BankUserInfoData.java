package com.soltalor.bld.bean.bankuserinfo;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class BankUserInfoData extends BaseBean implements Serializable {
}
