/*
 * Reads an identity card with a Bluetooth reader client, sends the raw result to a verification
 * service, and turns the reply into an IdentityCardInfo for requestCheck. initReaderAndRead
 * creates the client and calls readCard. readCard connects on a worker thread if needed, reads the
 * certificate map and the photo, then calls requestYNWS. requestYNWS posts a JSON request over
 * HTTP and, on a success code, maps the returned fields and converts the photo. The connectBt flag
 * is shared with onStop, which disconnects and clears it, and every failure path shows a retry
 * button that calls readCard again.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvetor.BtReaderClient;
import com.telvetor.invswlt;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.base.NXBReadCardByBTBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.request.NXBJingLunAndYNWSRequest;
import elsato.zbkj.com.newxbsdk2.network.response.NXBJingLunResponse;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;
import elsato.zbkj.com.newxbsdk2.utils.NXBPhoneParamUtil;

/**
 * des:因那伟盛
 */
public class NXBYinNaWSActivity extends NXBReadCardByBTBaseActivity {

    /**
     * Stays true across retries, so connectBt is called again only after a failed connect or a stop.
     */
    private boolean connectBt;//蓝牙连接状态
    /**
     * Created in initReaderAndRead; readCard uses it for connectBt, readCert and readPhoto, and
     * onStop uses it to disconnect.
     */
    private BtReaderClient mClient;

    /**
     * 因那伟盛
     */
    private void requestYNWS(final String content, final String photo) {
        // content is the raw resultContent from readCert and is sent unchanged, while photo is
        // used only locally after a successful reply.
        NXBJingLunAndYNWSRequest request = new NXBJingLunAndYNWSRequest();
        request.identityType = "1";//识别类型
        request.shopType = "6";//识别类型
        request.iccid = NXBSDKUtil.ICCID;//sim卡使用的iccid
        request.vc = "1";//版本控制
        request.orderId = NXBSDKUtil.ORDERID;       //本次订单编号
        request.type = "101"; //数据协议号

        request.clientType = "android";//终端类型
        request.mac = address;//蓝牙设备地址
        request.sentersn = "";//设备的串号
        request.resultContent = content;//  resultContent
        request.shopName = "因那伟盛";//商户名称
        request.appVersion = "2.2.0";//sdk版本号
        // number carries the Bluetooth device address as well, the same value as mac.
        request.number = address;
        request.salersPhone = NXBSDKUtil.MainPhone; // 机主手机号

        request.cardPhone = NXBSDKUtil.CardPhone;

        request.phoneModel = NXBPhoneParamUtil.getPhoneModel();//手机型号

        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();
        String requestJson = gson.toJson(request);
        NXBLog.i(requestJson);
        // The access token goes in the query string and the Gson JSON goes in the body; the
        // callback handles both transport errors and the service's own error code.
        PostRequest postRequest = OkGo.post(NXBSDKUtil.JLVerifyIdentityAppurl + "?access_token=" + NXBSDKUtil.access_token).upJson(requestJson);
        postRequest.execute(new OkStringCallBack<OkBaseResponse<NXBJingLunResponse>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // When an HTTP response is present the exception's message is shown; with no
                // response the fixed network error text from NXBSDKUtil is used instead.
                if (response != null) {
                    showToast(e.getMessage());
                    readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readagain.setEnabled(false);
                            readagain.setVisibility(View.GONE);
                            readCard();
                        }
                    });
                    errorreason_tv.setText(e.getMessage());
                } else {
                    showToast(NXBSDKUtil.NTEERROR);
                    readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readagain.setEnabled(false);
                            readagain.setVisibility(View.GONE);
                            readCard();
                        }
                    });
                    errorreason_tv.setText(NXBSDKUtil.NTEERROR);
                }
            }

            @Override
            public void onSuccess(final OkBaseResponse<NXBJingLunResponse> okResponse, Call call, Response response) {
                // Any code other than "0" is a failure, including a null code, since
                // TextUtils.equals treats null as unequal to "0".
                if (!TextUtils.equals("0", okResponse.code)) {
                    showToast(okResponse.errorDescription);
                    readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readagain.setEnabled(false);
                            readagain.setVisibility(View.GONE);
                            readCard();
                        }
                    });
                    errorreason_tv.setText(okResponse.errorDescription);
                } else {
                    IdentityCardInfo cardInfo = new IdentityCardInfo();
                    cardInfo.setName(okResponse.dataObject.name);
                    cardInfo.setBirth(okResponse.dataObject.birthday);
                    cardInfo.setSex(okResponse.dataObject.gender);
                    cardInfo.setNation(okResponse.dataObject.folk);
                    cardInfo.setAddress(okResponse.dataObject.address);
                    cardInfo.setIdNo(okResponse.dataObject.id);
                    cardInfo.setPolice(okResponse.dataObject.agency);
                    cardInfo.setStart(okResponse.dataObject.expireStart);
                    cardInfo.setEnd(okResponse.dataObject.expireEnd);
                    //因那伟盛读卡内容
                    cardInfo.YNWSdentitycode = content;
                    cardInfo.shopType = "6";
                    //头像
                    byte[] wlt2Bmp;
                    try {
                        // The photo arrives Base64 encoded and Wlt2Bmp converts the decoded bytes;
                        // only a result of exactly 38862 bytes is passed to BitmapFactory, so a
                        // 38000-byte result leaves no bitmap.
                        wlt2Bmp = invswlt.Wlt2Bmp(Base64.decode(photo, Base64.DEFAULT));
                        if (wlt2Bmp != null && wlt2Bmp.length == 38862) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(wlt2Bmp, 0, wlt2Bmp.length);
                            cardInfo.setBitmap(bitmap);
                        } else {//计入异常或者没头像
                            cardInfo.setBitmap(null);
                        }
                    } catch (Exception ignored) {
                        // Any failure during photo conversion, such as invalid Base64, only drops
                        // the photo; the card still goes to requestCheck.
                        cardInfo.setBitmap(null);
                    }
                    requestCheck(cardInfo);
                }

            }
        });
    }

    /**
     * 初始化读卡器
     */
    @Override
    protected void initReaderAndRead() {
        // The client is built once here, and readCard connects it later on its own thread.
        mClient = new BtReaderClient(this);
        readCard();
    }


    @Override
    protected void onStop() {
        // connectBt is cleared after disconnecting, so the next readCard connects again instead of
        // reading on a closed link.
        mClient.disconnectBt();
        connectBt = false;
        super.onStop();
    }

    /**
     * 因那伟盛 读卡
     */
    @Override
    protected void readCard() {
        super.readCard();

        // The status text is set on the calling thread before the worker thread starts.
        errorreason_tv.setText("正在读卡中....");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A connection is attempted only when none is open, so a retry after a failed read
                // or a failed server reply reuses the open link.
                if (!connectBt)
                    connectBt = mClient.connectBt(address);
                NXBLog.i("蓝牙", "因那伟盛 连接" + connectBt);
                if (connectBt) {
                    Map<String, Object> map;
                    int retFlag;
                    try {
                        // If readCert throws, the attempt ends here with a read failure and code
                        // 10002.
                        map = mClient.readCert();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                readFail(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        readagain.setEnabled(false);
                                        readagain.setVisibility(View.GONE);
                                        readCard();
                                    }
                                });
                                errorreason_tv.setText("蓝牙设备读取证件失败，请重试");
                                error(10002, "蓝牙设备读取证件失败，请重试");
                            }
                        });
                        return;
                    }
                    // resultFlag is read as an Integer and unboxed; only 0 goes on to the photo
                    // read and the request, and any other value takes the failure branch with code
                    // 10002.
                    retFlag = (Integer) map.get("resultFlag");
                    NXBLog.i("蓝牙", "因那伟盛 retFlag" + retFlag);
                    if (retFlag == 0) {
                        String resultContent = (String) map.get("resultContent");
                        // The mac from the map is only logged; the request uses the address this
                        // activity connected to.
                        String mac = (String) map.get("mac");
                        // The photo is read on the same worker thread right after the certificate,
                        // and requestYNWS is also started from this thread.
                        String wltbase64 = mClient.readPhoto();
                        NXBLog.i("蓝牙", "蓝牙  因那伟盛 mac" + mac);
                        requestYNWS(resultContent, wltbase64);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                readFail(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        readagain.setEnabled(false);
                                        readagain.setVisibility(View.GONE);
                                        readCard();
                                    }
                                });
                                errorreason_tv.setText("蓝牙设备读取证件失败，请重试");
                                error(10002, "蓝牙设备读取证件失败，请重试");
                            }
                        });
                    }
                } else {
                    // A failed connect reports 10001 from the worker thread with the network
                    // message, and connectBt stays false, so the retry connects again.
                    error(10001, "连接服务器失败，请检查网络后重试");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            readFail(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    readagain.setEnabled(false);
                                    readagain.setVisibility(View.GONE);
                                    readCard();
                                }
                            });
                            errorreason_tv.setText("连接服务器失败，请检查网络后重试");
                        }
                    });
                }
            }
        }).start();
    }
}
