/*
 * Fetches the list of available banks through one lazily built shared instance. It uses the same
 * chain as AuthenticationRepository: io scheduler, main-thread delivery, then ResultFilter.
 */
package com.soltalor.bld.authentication;

import com.soltalor.bld.authentication.data.BankListBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BanksRepostory {
    private static BanksRepostory INSTANCE;
    private SoltalorAPI api;

    private BanksRepostory(SoltalorAPI api) {
        this.api = api;
    }

    /**
     * Only the api from the first call is kept; later arguments are ignored.
     */
    public static BanksRepostory getInstance(SoltalorAPI api){
        if(INSTANCE == null)
            INSTANCE = new BanksRepostory(api);
        return INSTANCE;
    }

    public Observable<BankListBean> getBankList(){
        return api.getBankList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultFilter<BankListBean>());
    }

}
