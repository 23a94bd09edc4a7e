/*
 * Reads an ID card with a Bluetooth reader client, uploads the reader's raw result to a
 * verification service, and turns the service's reply into an IdentityCardInfo for the inherited
 * requestCheck. initReaderAndRead creates the client and starts readCard. readCard connects and
 * reads on a worker thread, then hands the reader's resultContent to requestJingLun.
 * requestJingLun posts it as JSON and, on a "0" code, fills the card fields and decodes the photo.
 * Every failure path calls readFail with a retry listener that runs readCard again, and onStop
 * disconnects the client.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.Evtator.iDRBtLib.iDRBtDev;
import com.Evtator.iDRCtLib.BtReaderClient;
import com.Evtator.iDRCtLib.IClientCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

public class NXBJingLunActivity extends NXBReadCardByBTBaseActivity {

    /**
     * Created in initReaderAndRead and reused by every readCard attempt, including retries; onStop
     * disconnects it.
     */
    private BtReaderClient mClient;

    /**
     * The returned callback does nothing on connection-state changes; readCard judges success from
     * the return value of connectBt and from readCert instead.
     */
    private IClientCallBack createEvtatorICallBackListener() {
        return new IClientCallBack() {

            @Override
            public void onBtState(boolean connected) {
            }
        };
    }

    /**
     * Sends the reader's raw result to be parsed. Besides the fixed literal fields, the Bluetooth
     * address goes out as both mac and number, and the order, SIM, phone and token values are read
     * from static fields of NXBSDKUtil, so those must be set before a read starts. The body is the
     * Gson JSON of the request bean, and the access token is appended to the URL as a query
     * parameter.
     */
    private void requestJingLun(final String content) {
        NXBJingLunAndYNWSRequest requestBean = new NXBJingLunAndYNWSRequest();
        requestBean.identityType = "1";
        requestBean.shopType = "5";
        requestBean.iccid = NXBSDKUtil.ICCID;
        requestBean.vc = "1";
        requestBean.orderId = NXBSDKUtil.ORDERID;
        requestBean.type = "101";
        requestBean.clientType = "android";
        requestBean.mac = address;
        requestBean.sentersn = "";
        requestBean.resultContent = content;
        requestBean.shopName = "精伦电子";
        requestBean.appVersion = "2.2.0";
        requestBean.number = address;
        requestBean.salersPhone = NXBSDKUtil.MainPhone;
        requestBean.cardPhone = NXBSDKUtil.CardPhone;
        requestBean.phoneModel = NXBPhoneParamUtil.getPhoneModel();
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(requestBean);
        PostRequest postRequest = OkGo.post(NXBSDKUtil.JLVerifyIdentityAppurl + "?access_token=" +
                NXBSDKUtil.access_token).upJson(json);
        postRequest.execute(new OkStringCallBack<OkBaseResponse<NXBJingLunResponse>>() {


            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base callback runs first; the branch below only chooses the message, using
                // the exception's message when a response arrived and the shared
                // NXBSDKUtil.NTEERROR text when none did.
                super.onError(call, response, e);

                if (response != null) {
                    showToast(e.getMessage());
                    readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling and hiding the retry button before calling readCard keeps
                            // it from being pressed again while the new attempt runs; every retry
                            // listener here follows this same order.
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
            public void onSuccess(OkBaseResponse<NXBJingLunResponse> bean, Call call, Response response) {
                // Any code other than the string "0", including a null code, counts as a failure.
                // errorDescription is shown both as a toast and in the error text, and the return
                // skips the card mapping entirely.
                if (!TextUtils.equals("0", bean.code)) {
                    showToast(bean.errorDescription);
                    readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readagain.setEnabled(false);
                            readagain.setVisibility(View.GONE);
                            readCard();
                        }
                    });
                    errorreason_tv.setText(bean.errorDescription);
                    return;
                }
                // The service's parsed fields are copied onto the card bean; dataObject is only
                // read after the code check above has passed.
                IdentityCardInfo checkIdentityCardBean = new IdentityCardInfo();

                checkIdentityCardBean.setName(bean.dataObject.name);
                checkIdentityCardBean.setBirth(bean.dataObject.birthday);
                checkIdentityCardBean.setSex(bean.dataObject.gender);
                checkIdentityCardBean.setNation(bean.dataObject.folk);
                checkIdentityCardBean.setAddress(bean.dataObject.address);
                checkIdentityCardBean.setIdNo(bean.dataObject.id);
                checkIdentityCardBean.setPolice(bean.dataObject.agency);
                checkIdentityCardBean.setStart(bean.dataObject.expireStart);
                checkIdentityCardBean.setEnd(bean.dataObject.expireEnd);
                // The raw reader payload is kept on the bean alongside the parsed fields.
                checkIdentityCardBean.JLEdentitycode = content;

                // Marks the result with this reader's shop type; the other reader activity uses
                // "3".
                checkIdentityCardBean.shopType = "5";

                // Bad Base64 input (Base64.decode throws IllegalArgumentException) or any other
                // exception while building the photo leaves the bitmap null instead of failing the
                // read, so requestCheck still runs.
                try {
                    //解析图片
                    byte[] photo = Base64.decode(bean.dataObject.photo, Base64.NO_PADDING);
                    // Output buffer for the 102x126 photo at 3 bytes per pixel, with rows padded
                    // to 4 bytes plus a 54-byte header: (102*3+3)/4*4 = 308 bytes per row, and
                    // 308*126+54 = 38862 bytes.
                    byte[] bmpbuff = new byte[mPhotoByteSize];
                    // A negative return from dewlt stores a null bitmap; zero or positive means
                    // the whole filled buffer is decoded with BitmapFactory.
                    int iret = iDRBtDev.dewlt(photo, bmpbuff);
                    if (iret >= 0) {
                        Bitmap iconbitmap = BitmapFactory.decodeByteArray(bmpbuff, 0, bmpbuff.length);
                        checkIdentityCardBean.setBitmap(iconbitmap);
                    } else {
                        checkIdentityCardBean.setBitmap(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    checkIdentityCardBean.setBitmap(null);
                }


                // The assembled card is handed to the inherited requestCheck whether or not a
                // photo was decoded.
                requestCheck(checkIdentityCardBean);
            }
        });
    }

    /**
     *身份证照片宽(单位像素)
     */
    private final int mPhotoPixelWidth = 102;
    /**
     *身份证照片高(单位像素)
     */
    private final int mPhotoPixelHeight = 126;
    /**
     *根据宽度算出一行占字节(单位字节)，按4字节对齐
     */
    private final int mPhotoByteWidth = (mPhotoPixelWidth * 3 + 3) / 4 * 4;
    /**
     *bmpbuff内存空间大小(单位字节)，另加54字节头部
     */
    private final int mPhotoByteSize = mPhotoByteWidth * mPhotoPixelHeight + 54;
    /**
     * Creates the client and installs its callback before the first read, so mClient is set by the
     * time readCard or onStop use it.
     */
    @Override
    protected void initReaderAndRead() {


        //创建读卡器
        mClient = new BtReaderClient(this);
        //设置回调,设置监听
        mClient.setCallBack(createEvtatorICallBackListener());
        readCard();
    }

    @Override
    protected void onStop() {
        // The client is disconnected on every stop; because readCard calls connectBt on each
        // attempt, a later retry reconnects.
        mClient.disconnectBt();
        super.onStop();
    }

    @Override
    protected void readCard() {
        // The base readCard runs first, then the status text is set before the worker thread
        // starts.
        super.readCard();
        errorreason_tv.setText("正在读卡..请稍后");
        // Connect and read run on a new thread for every attempt, retries included; each UI change
        // from that thread goes through runOnUiThread.
        Thread openThread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean openreuslt = true;
                try {
                    openreuslt = mClient.connectBt(address);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If connectBt throws, it is handled as a failed connection.
                    openreuslt = false;
                }
                NXBLog.i("蓝牙", "蓝牙  经纶 connectBt" + openreuslt, new Object[0]);
                // Three outcomes follow. A failed or throwing connect reports error 20001. A
                // throwing readCert or a non-zero flag reports error 20002. Success goes on to the
                // upload.
                if (openreuslt) {
                    Map<String, Object> retMap = null;
                    try {
                        // readCert returns a map, from which this method reads the keys errorMsg,
                        // resultFlag, resultContent and mac.
                        retMap = mClient.readCert();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NXBJingLunActivity.this.error( 20002, "蓝牙设备和手机连接失败，请重试");
                                readFail(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        readagain.setEnabled(false);
                                        readagain.setVisibility(View.GONE);
                                        readCard();
                                    }
                                });
                                errorreason_tv.setText("蓝牙设备读取证件失败，请重试");
                            }
                        });
                        return;
                    }

                    String errorMsg = (String) retMap.get("errorMsg");
                    // resultFlag is cast to Integer and turned into a string, so a flag of 0
                    // becomes "0" and takes the success branch; any other value, such as 1 giving
                    // "1", shows the read-failure message.
                    String resultFlag = String.valueOf(((Integer) retMap.get("resultFlag")).intValue());
                    if (resultFlag.equals("0")) {
                        // The raw resultContent string is what requestJingLun uploads; the
                        // readable card fields come back from the service, not from the reader.
                        String content = (String) retMap.get("resultContent");
                        String mac = (String) retMap.get("mac");
                        IdentityCardInfo checkIdentityCardBean = new IdentityCardInfo();
                        checkIdentityCardBean.JLEdentitycode = content;
                        NXBLog.i("蓝牙", "蓝牙  经纶 content" + content, new Object[0]);
                        //发送网络请求上传解析
                        requestJingLun(content);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NXBJingLunActivity.this.error( 20002, "蓝牙设备和手机连接失败，请重试");
                                readFail(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        readagain.setEnabled(false);
                                        readagain.setVisibility(View.GONE);
                                        readCard();
                                    }
                                });
                                errorreason_tv.setText("蓝牙设备读取证件失败，请重试");
                            }
                        });

                    }
                } else {
                    // Covers both a false return and an exception from connectBt, since the catch
                    // above set the flag to false.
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
                            NXBJingLunActivity.this.error(20001,"连接服务器失败，请检查网络后重试");
                            errorreason_tv.setText("连接服务器失败，请检查网络后重试");
                        }
                    });
                }
            }
        });
        openThread.start();
    }



}
