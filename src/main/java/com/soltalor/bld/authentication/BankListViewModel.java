/*
 * Holds banks in a data-binding list, so bound views are told when it changes.
 */
package com.soltalor.bld.authentication;

import android.databinding.ObservableArrayList;

import com.soltalor.bld.bean.wallet.BankBean;

import java.util.List;

public class BankListViewModel {
    public ObservableArrayList<BankBean> bankList = new ObservableArrayList<>();

    /**
     * Copies the given beans once at construction; later changes to the source list are not
     * reflected.
     */
    public BankListViewModel(List<BankBean> bankBeanList) {
        this.bankList.addAll(bankBeanList);
    }
}
