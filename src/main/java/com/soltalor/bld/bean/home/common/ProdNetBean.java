package com.soltalor.bld.bean.home.common;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class ProdNetBean extends BaseBean implements Serializable {
    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }
}
