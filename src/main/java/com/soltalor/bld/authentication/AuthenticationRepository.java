/*
 * Wraps the real-name authentication and store-info calls of SoltalorAPI into observables ready
 * for UI code. Each method takes the API observable, subscribes upstream on the io scheduler,
 * delivers on the main thread, then maps through ResultFilter. A response whose valid() is false
 * therefore reaches subscribers as an error carrying its desc. One shared instance is kept in a
 * static field and built from the api of the first call.
 */
package com.soltalor.bld.authentication;

import com.soltalor.bld.authentication.data.CheckStoreRealNameResultData;
import com.soltalor.bld.authentication.data.UserStoreInfoWrap;
import com.soltalor.bld.bean.BaseBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Singleton wrapper over SoltalorAPI. Every call runs on the io scheduler, delivers on the main
 * thread, and passes through ResultFilter.
 */
public class AuthenticationRepository {
    /**
     * Set lazily by getInstance and never cleared, so the first instance is kept for the life of
     * the process.
     */
    private static AuthenticationRepository INSTANCE;
    private SoltalorAPI api;

    /**
     * Builds the instance on the first call only; later calls return that instance and ignore
     * their api argument.
     */
    public static AuthenticationRepository getInstance(SoltalorAPI api){
        if(INSTANCE == null)
            INSTANCE = new AuthenticationRepository(api);
        return INSTANCE;
    }

    private AuthenticationRepository(SoltalorAPI api) {
        this.api = api;
    }

    /**
     * The request runs only when the returned observable is subscribed; a result whose valid() is
     * false ends in onError instead of onNext.
     */
    public Observable<CheckStoreRealNameResultData> checkStoreRealName(){
         return api.checkStoreRealName()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .map(new ResultFilter<CheckStoreRealNameResultData>());
    }

    public Observable<UserStoreInfoWrap> getUserStoreInfo(){
        return api.getUserStoreInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultFilter<UserStoreInfoWrap>());
    }

    /**
     * Sends the identity name, number and the two file ids as form fields; a rejection arrives
     * through onError with the server's desc as its message.
     */
    public Observable<BaseBean> storeRealNamePspt(String psptName,
                                                     String psptNo,
                                                     String identityCardFileId,
                                                     String personFileId){
        return api.storeRealNamePspt(psptName,
                psptNo,
                identityCardFileId,
                personFileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultFilter<BaseBean>());
    };

    /**
     *
     * @param bankCardNo 银行卡卡号
     * @param openBankCode 银行编码
     * @param openBankName 银行名称
     * @param bankCardPerson 银行开户人
     * @param contactPhone 银行预留手机号
     */
    public Observable<BaseBean> storeRealNameBankCard(String bankCardNo,
                                                         String openBankCode,
                                                         String openBankName,
                                                         String bankCardPerson,
                                                         String contactPhone){
        // Same chain as storeRealNamePspt, with the five bank-card values sent as form fields.
        return api.storeRealNameBankCard(bankCardNo,
                openBankCode,
                openBankName,
                bankCardPerson,
                contactPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultFilter<BaseBean>());
    };
}
