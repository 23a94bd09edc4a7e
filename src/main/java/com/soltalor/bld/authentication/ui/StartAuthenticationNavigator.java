/*
 * Lists the screen actions the start authentication view model asks its host to perform: dialogs,
 * toasts, loading state, page launches and closing the screen.
 */
package com.soltalor.bld.authentication.ui;

import com.soltalor.bld.authentication.data.BankListBean;

import java.util.List;

public interface StartAuthenticationNavigator {
    //显示选择读取方式的dialog
    void showPsptReaderSelecter();

    /**
     * The host returns the captured result through onActivityResult under this same requestCode.
     */
    void toGetPhotoPage(int requestCode);

    void showWarning(String msg);

    void finishAuthentication();

    void showLoading(String msg);

    void hideLoading();

    /**
     * 显示选择开户银行的dialog
     * @param beanList 银行列表
     */
    void showBankList(List<BankListBean.ListBean> beanList);
}
