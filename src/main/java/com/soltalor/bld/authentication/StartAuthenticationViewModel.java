/*
 * Drives the authentication screen, keeping identity and bank state in bindable fields. On
 * construction it runs getStoreInfo, which sets psptChecked and bankChecked from the server.
 * onActivityResult fills the card fields and uploads the personal photo to obtain personFileId.
 * submit then checks those fields, posts them and refreshes the status. UI work goes through a
 * weakly held navigator, and every server response is handled on the main thread.
 */
package com.soltalor.bld.authentication;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.util.Base64;

import com.soltalor.bld.authentication.data.BankListBean;
import com.soltalor.bld.authentication.data.CheckStoreRealNameResultData;
import com.soltalor.bld.authentication.data.UserStoreInfoWrap;
import com.soltalor.bld.authentication.ui.StartAuthenticationNavigator;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.network.Network;
import com.soltalor.xhjx.senter.IdCardBean;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StartAuthenticationViewModel {
    /**
     * Request code that onActivityResult matches for identity-card data; unlike the photo code, it
     * is public and this class never passes it on itself.
     */
    public static final int REQUEST_CODE_ID = 1;
    private static final int REQUEST_CODE_PHOTO = 2;

    /**
     * Set to true once card data has been read in onActivityResult; nothing here resets it.
     */
    public ObservableBoolean hadFinishedPsptAuthentication = new ObservableBoolean(false);

    public final ObservableField<String> psptName = new ObservableField<String>();

    /**
     * Gender, ethnicity, birth and address are filled from the card result for display only;
     * submit sends none of them.
     */
    public final ObservableField<String> gender = new ObservableField<String>();
    public final ObservableField<String> ethnicity = new ObservableField<String>();
    public final ObservableField<String> psptNo = new ObservableField<String>();
    public final ObservableField<String> birth = new ObservableField<String>();
    public final ObservableField<String> address = new ObservableField<String>();
    /**
     * Holds the card's avatar bytes as single-line Base64 text, which submit sends as the
     * identityCardFileId field.
     */
    public final ObservableField<String> identityCardFileId = new ObservableField<String>();
    /**
     * Id returned by the photo upload; empty until an upload succeeds.
     */
    public final ObservableField<String> personFileId = new ObservableField<String>();
    /**
     * True when the server returned store info; while true, submit skips its local field checks.
     * bankChecked is true when that info has a bank card number.
     */
    public final ObservableBoolean psptChecked = new ObservableBoolean(false);
    public final ObservableBoolean bankChecked = new ObservableBoolean(false);

    /**
     * Several methods call get() and use the result directly, so they assume the screen is still
     * reachable when they run.
     */
    private WeakReference<StartAuthenticationNavigator> navigatorWeakReference;

    private AuthenticationRepository repository;
    private BanksRepostory banksRepostory;

    /**
     * Starts getStoreInfo at once, so the navigator must already be able to show loading when it
     * is passed in.
     */
    public StartAuthenticationViewModel(StartAuthenticationNavigator navigator,
                                        AuthenticationRepository repository,
                                        BanksRepostory banksRepostory) {
        this.navigatorWeakReference = new WeakReference<>(navigator);
        this.repository = repository;
        this.banksRepostory = banksRepostory;
        getStoreInfo();
    }

    public void selectBank(){
        // A null or empty list shows nothing; any failure, including a ResultFilter rejection,
        // shows a fixed warning.
        banksRepostory.getBankList().subscribe(new Consumer<BankListBean>() {
            @Override
            public void accept(BankListBean bankListBean) throws Exception {
                if(bankListBean.getList() != null && bankListBean.getList().size() > 0) {
                    navigatorWeakReference.get().showBankList(bankListBean.getList());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                navigatorWeakReference.get().showWarning("获取银行列表失败");
            }
        });
    }

    public void getStoreInfo(){
        // Loading is shown before the request and hidden in both the success path and the error
        // path.
        navigatorWeakReference.get().showLoading("加载中");
        // The repository already sets the same schedulers, and the inner getUserStoreInfo call
        // brings its own.
        repository.checkStoreRealName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(
                        new Function<CheckStoreRealNameResultData, ObservableSource<UserStoreInfoWrap>>() {
                            @Override
                            public ObservableSource<UserStoreInfoWrap> apply(CheckStoreRealNameResultData checkStoreRealNameResultData) throws Exception {
                                // A true check result stops the chain: the thrown exception goes
                                // to the error consumer, which clears both flags. Only a false
                                // result goes on to getUserStoreInfo.
                                if (checkStoreRealNameResultData.isData()){
                                    psptChecked.set(false);
                                    throw new Exception();
                                }
                                return repository.getUserStoreInfo();
                            }
                        }
                )
                .subscribe(new Consumer<UserStoreInfoWrap>() {
                    @Override
                    public void accept(UserStoreInfoWrap userStoreInfoWrap) throws Exception {
                        StartAuthenticationNavigator navigator = navigatorWeakReference.get();
                        if (navigator != null) navigator.hideLoading();
                        // Null data clears both flags. Otherwise the name and number are shown,
                        // and bankChecked follows BANK_CARD_NO. Example: data with a card number
                        // gives psptChecked true and bankChecked true; the same data with an empty
                        // number gives true and false.
                        if(userStoreInfoWrap.getData() != null){
                            psptChecked.set(true);
                            UserStoreInfoWrap.DataBean dataBean = userStoreInfoWrap.getData();
                            psptName.set(dataBean.getPSPT_NAME());
                            psptNo.set(dataBean.getPSPT_NO());
                            if(TextUtils.isEmpty(dataBean.getBANK_CARD_NO())){
                                bankChecked.set(false);
                            }else{
                                bankChecked.set(true);
                            }
                        }else{
                            psptChecked.set(false);
                            bankChecked.set(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, including the throw above or a ResultFilter rejection,
                        // leaves both flags false, the same as null data.
                        StartAuthenticationNavigator navigator = navigatorWeakReference.get();
                        if (navigator != null) navigator.hideLoading();
                        psptChecked.set(false);
                        bankChecked.set(false);
                    }
                });
    }

    /**
     * Clears only bankChecked; the identity state is left as it is.
     */
    public void setBankInfoChanging(){
        bankChecked.set(false);
    }

    public void getUserPhoto(){
        // Opens the photo page with the private photo code, which the REQUEST_CODE_PHOTO branch of
        // onActivityResult matches when the result comes back.
        navigatorWeakReference.get().toGetPhotoPage(REQUEST_CODE_PHOTO);
    }

    public void psptAuthenticationClick(){
       navigatorWeakReference.get().showPsptReaderSelecter();
    }

    public void submit(){
        // Local checks run only when the server has not confirmed identity; with psptChecked true,
        // the current field values are submitted unchecked. Card fields are checked before the
        // photo, so when both are missing only the card warning appears.
        if(!psptChecked.get()){
            if(TextUtils.isEmpty(psptName.get())
                    || TextUtils.isEmpty(psptNo.get()) || TextUtils.isEmpty(identityCardFileId.get())){
                navigatorWeakReference.get().showWarning("请完成身份证读取");
                return;
            }
            if(TextUtils.isEmpty(personFileId.get())){
                navigatorWeakReference.get().showWarning("请完成本人图像采集");
                return;
            }
        }


        navigatorWeakReference.get().showLoading("正在进行身份认证");

        // Re-runs the real-name check and posts the identity record only when isData() is true; a
        // false result becomes an error whose message is the check's desc.
        repository.checkStoreRealName()
                .flatMap(new Function<CheckStoreRealNameResultData, ObservableSource<BaseBean>>() {
                    @Override
                    public ObservableSource<BaseBean> apply(CheckStoreRealNameResultData resultData) throws Exception {
                        if(!resultData.isData()){
                            throw new Exception(resultData.getDesc());
                        }
                        // Field values are read when the check returns, not at the moment submit
                        // was called.
                        return repository.storeRealNamePspt(
                                psptName.get(),
                                psptNo.get(),
                                identityCardFileId.get(),
                                personFileId.get()
                        )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        // Both outcomes hide loading, show the server's message and reload the
                        // status; if the screen is gone, nothing happens, not even the reload.
                        StartAuthenticationNavigator navigator = navigatorWeakReference.get();
                        if (navigator == null) return;
                        navigator.hideLoading();
                        navigator.showWarning(baseBean.getDesc());
                        getStoreInfo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        StartAuthenticationNavigator navigator = navigatorWeakReference.get();
                        if (navigator == null) return;
                        navigator.hideLoading();
                        navigator.showWarning(throwable.getMessage());
                        // The reload also runs after a failure, so the flags again reflect what
                        // the server reports.
                        getStoreInfo();
                    }
                });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case REQUEST_CODE_ID:
                // Cancelled or failed results are ignored, and the fields keep their earlier
                // values.
                if(Activity.RESULT_OK != resultCode)
                    return;
                if(data != null ){
                    // The card reader returns an IdCardBean under the key idcard; a missing extra
                    // or a null bean leaves every field unchanged.
                    IdCardBean idCardBean = (IdCardBean) data.getSerializableExtra("idcard");
                    if(idCardBean != null){
                        psptName.set(idCardBean.getName());
                        psptNo.set(idCardBean.getCardNo());
                        address.set(idCardBean.getAddress());
                        // Encoded with NO_WRAP, the same flag ImageViewBindings uses to decode
                        // base64Pic.
                        identityCardFileId.set(Base64.encodeToString(idCardBean.getAvatar(), Base64.NO_WRAP));
                        birth.set(idCardBean.getBirth());
                        gender.set(idCardBean.getSex());
                        ethnicity.set(idCardBean.getEthnicity());
                        hadFinishedPsptAuthentication.set(true);
                    }
                }
                break;
            case REQUEST_CODE_PHOTO:
                if(Activity.RESULT_OK != resultCode)
                    return;
                // Loading appears before the path is checked, so the empty-path branch has to hide
                // it again.
                navigatorWeakReference.get().showLoading("正在上传照片");
                // The photo screen returns a file path under bestimage_path rather than the image
                // bytes.
                String imagePath = data.getStringExtra("bestimage_path");
                if(TextUtils.isEmpty(imagePath)) {
                    navigatorWeakReference.get().hideLoading();
                    return;
                }
                File file = new File(imagePath);
                // Sent as a generic binary body in a part named img, carrying the file's own name.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part FILE = MultipartBody.Part.createFormData("img",file.getName(), requestBody);
                // subscribeOn still moves the upload to the io scheduler and observeOn delivers on
                // the main thread, whatever their order; ResultFilter sends a rejected upload to
                // the error consumer.
                Network.create(SoltalorAPI.class)
                        .upLoadFile(FILE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .map(new ResultFilter<UploadBean>())
                        .subscribe(new Consumer<UploadBean>() {
                            @Override
                            public void accept(UploadBean uploadBean) throws Exception {
                                StartAuthenticationNavigator navigator = navigatorWeakReference.get();
                                if (navigator != null) navigator.hideLoading();
                                // The uploaded file's id becomes personFileId, which submit
                                // requires whenever psptChecked is false.
                                personFileId.set(uploadBean.getId());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                StartAuthenticationNavigator navigator = navigatorWeakReference.get();
                                if (navigator == null) return;
                                navigator.hideLoading();
                                navigator.showWarning(throwable.getMessage());
                            }
                        });
                break;
            // Other request codes are ignored.
            default:
                break;
        }
    }
}
