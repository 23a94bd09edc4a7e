package com.soltalor.bld.bean.phone.contract_imei;

import java.io.Serializable;

public class CImeiUpdateDateBean implements Serializable {
}
