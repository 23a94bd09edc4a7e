package com.soltalor.bld.bean.phone.contract_product;

import java.io.Serializable;

public class CPrdctUpdateDateBean implements Serializable {
}
