/*
 * Requests the photo size data for one product code from the getPhotoSize api on App.mInstance,
 * setting the callback and parameter before startWithToken, with SizeBean as the response class.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.z.SizeBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

public class SizeBl {
    public static void getPhotoSize( String productCode, JnRequest.BaseCallBack<SizeBean> callBack) {
        XdRequest<SizeBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("productCode",productCode);
        xdRequest.setApi("getPhotoSize");
        xdRequest.startWithToken(SizeBean.class);
    }
}
