package com.ct.xb.web;

/**
 * What the web page asks of its screen, through WebInterface, on the main thread.
 */
public interface WebCallBack {
    void onTitleCallBack(String title);

    void onConfirm();

    void toBlueToothPage(String orderIdAndUrlData);

    void toBlueToothPage2(String iccidAndUrlData);

    void getPic1(String url);

    void getPic2(String url);

    void getPic3(String param);

    void scannerIccid(String code);
}
