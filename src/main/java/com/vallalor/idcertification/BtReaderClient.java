package com.vallalor.idcertification;

import android.content.Context;

import com.vallalor.idcertification.constant.Constant;
import com.vallalor.idcertification.custom.CustomInterface;
import com.vallalor.idcertification.custom.SunriseApi;
import com.vallalor.idcertification.entity.AuthInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The cloud reader over Bluetooth, on SunriseApi: connectBt connects the reader (its state goes
 * to the callback), cloudReadCert logs in to the authentication server with the app's signed
 * request and reads the card with the token it hands out. Its map holds stepFlag, resultFlag
 * (0 when the card was read), errorMsg and resultContent.
 */
public class BtReaderClient {

    public interface IClientCallBack {
        void onBtState(boolean connected);
    }

    private final SunriseApi api;
    private Map<String, Object> login;

    public BtReaderClient(Context context) {
        api = SunriseApi.getSunriseApiInstance(context);
        api.setOnLogInListener(new CustomInterface.OnLogInListener() {
            @Override
            public void onLoginFinish(Map<String, Object> params) {
                login = params;
            }
        });
    }

    public void setCallBack(IClientCallBack callBack) {
        api.setCTSIBTCallback(callBack);
    }

    public boolean connectBt(String mac) {
        return api.btConnect(mac);
    }

    public boolean disconnectBt() {
        return api.btDisconnect();
    }

    /** Blocks on the network: call it off the main thread. */
    public Map cloudReadCert(String appId, String timestamp, String nonce, String businessExt, String signature) {
        AuthInfo info = new AuthInfo();
        info.AppId = appId;
        info.Timestamp = timestamp;
        info.Nonce = nonce;
        info.BusinessExt = businessExt;
        info.Signature = signature;
        login = null;
        api.auth(info);
        if (login == null || !"0".equals(login.get(Constant.RESULT_MAP_KEY_FLAG))) {
            return login;
        }
        Date now = new Date();
        return api.btReadCard((String) login.get(Constant.RESULT_MAP_KEY_CONTENT), null,
                new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HHmmss").format(now));
    }

    public void clear() {
        api.clear();
    }
}
