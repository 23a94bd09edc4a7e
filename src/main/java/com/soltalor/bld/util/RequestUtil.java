/*
 * Runs a two-stage serial number check. A first request by phone and type returns a CheckBean; if
 * that carries an order id, a details request is built and re-sent about every three seconds from
 * a Handler tick until it succeeds, cancel is called, or a 120-tick countdown runs out. Progress,
 * success, failure and cancel go to RequestCallBack, which is null after onDestory. The countdown,
 * the state and the cancel flag are instance fields shared by the tick and the request callbacks.
 */
package com.soltalor.bld.util;

import android.os.Handler;
import android.text.TextUtils;

import com.soltalor.bld.bean.check.CheckBean;
import com.soltalor.bld.bean.info.InformationDetailsBean;
import com.soltalor.bld.bl.AdslPayBl;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

public class RequestUtil {

    /**
     * Set in the constructor and cleared by onDestory, so the request and tick callbacks
     * null-check it before use.
     */
    private RequestCallBack callBack;

    /**
     * Length of the countdown in one-second ticks, so a check lasts about two minutes.
     */
    private static final int MAX_TIME = 120;

    /**
     * Set by cancel and read at the start of each tick to stop the loop; doWorkSe resets it, but
     * doWorkSeContract does not.
     */
    private boolean isDestory = false;

    /**
     * Only a successful details request sets SUCCESS; the next tick then resets the countdown and
     * sets NO_RUN without posting again, which ends the loop.
     */
    private State state = State.NO_RUN;

    /**
     * Built for each order id in checkSerialNumberUntilSuccess and re-sent by the tick, so it must
     * be set before timeD runs.
     */
    private XdRequest<InformationDetailsBean> request;
    //校验时间120s
    private int times = MAX_TIME;

    /**
     * onStartLoading fires once when polling starts, onLoading fires on each tick with the
     * remaining count, and onFailed fires for a failed first request, a missing order id, or a
     * countdown that has run out.
     */
    public interface RequestCallBack {

        void onFailed(String errorMsg);

        void onSuccess(InformationDetailsBean informationDetailsBean);

        void onStartLoading();

        void onLoading(String msg);

        void onCancel();

    }

    public RequestUtil(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    private void setCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Calls onCancel without a null check, so it needs the callback still set; onDestory calls it
     * before clearing the field.
     */
    public void cancel() {
        isDestory = true;
        // Cancels pending requests filed under the details endpoint path in the application
        // instance.
        XdRequest.cancel(App.mInstance, "contractolduser/getSerialNumberInfo");
        callBack.onCancel();
    }

    public void onDestory() {
        cancel();
        callBack = null;
    }

    private enum State {
        NO_RUN,
        SUCCESS,
    }

    public void doWorkSeContract(String phone, final String type) {
        // Passes type to the first request, but always labels the second stage "contract".
        ContractPhoneBl.contractCheckSerialNumberInfo(phone, type, new JnRequest.BaseCallBack<CheckBean>() {
            @Override
            public void onSuccess(CheckBean checkBean) {
                checkSerialNumberUntilSuccess(checkBean, "contract");
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 根据类型查询
     *
     * @param type
     */
    public void doWorkSe(String phone, final String type) {
        isDestory = false;
        // A type that matches no case sends nothing and calls no callback.
        switch (type) {
            case "adslpay":
                AdslPayBl.checkSerialNumberInfo(phone, new JnRequest.BaseCallBack<CheckBean>() {
                    @Override
                    public void onSuccess(CheckBean checkBean) {
                        checkSerialNumberUntilSuccess(checkBean, type);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (callBack != null) {
                            callBack.onFailed(errorMsg);
                        }
                    }
                });
                break;
            case "adsl":

                BroadBandBl.checkSerialNumberInfo(phone, new JnRequest.BaseCallBack<CheckBean>() {
                    @Override
                    public void onSuccess(CheckBean checkBean) {
                        checkSerialNumberUntilSuccess(checkBean, type);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (callBack != null) {
                            callBack.onFailed(errorMsg);
                        }
                    }
                });
                break;
            case "fusion":
                BroadBandBl.checkSerialNumberInfofusion(phone, new JnRequest.BaseCallBack<CheckBean>() {
                    @Override
                    public void onSuccess(CheckBean checkBean) {
                        checkSerialNumberUntilSuccess(checkBean, type);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (callBack != null) {
                            callBack.onFailed(errorMsg);
                        }
                    }
                });
                break;

        }

    }

    /**
     * 有orderId轮询获取校验数据
     *
     * @param bean
     * @param type
     */
    private void checkSerialNumberUntilSuccess(CheckBean bean, final String type) {
        // A CheckBean without an order id ends the check at once and reports its desc as the
        // failure.
        if (!TextUtils.isEmpty(bean.getOrderId())) {
            request = ContractPhoneBl.contractGetSerialNumberInfo(bean.getOrderId(), new
                    JnRequest
                            .BaseCallBack<InformationDetailsBean>() {
                        @Override
                        public void onSuccess(InformationDetailsBean bean) {
                            state = State.SUCCESS;
                            if (callBack != null) {
                                callBack.onSuccess(bean);
                            }
                        }

                        // A single failed details request is ignored; the countdown keeps retrying
                        // and reports failure only when it runs out.
                        @Override
                        public void onFailure(String errorMsg) {
                        }
                    });
            timeD();
        } else {
            if (callBack != null) {
                callBack.onFailed(bean.getDesc());
            }
        }
    }

    /**
     * 运用handler轮询请求
     */
    private void timeD() {
        if (callBack != null) {
            callBack.onStartLoading();
        }
        // The Handler binds to the looper of the thread that runs timeD, and the runnable posts
        // itself back to it.
        Handler handler = new Handler(); //创建handler
        handler.post(new Runnable() { //创建runnable,并写在其中它的run方法
            @Override
            public void run() {
                if (isDestory) {
                    return;
                }
                switch (state) {
                    case NO_RUN:
                        // Starting at 120, requests go out when times is 120, 117, and so on down
                        // to 0, so the first one is sent at once and the rest about every three
                        // seconds.
                        if (times % 3 == 0) {
                            request.startWithToken(InformationDetailsBean.class);
                        }
                        if (callBack != null) {
                            // Shows the current value and then decrements it, so the messages
                            // count from 120 down to 0.
                            callBack.onLoading("校验中" + (times--));
                        }
                        // After the tick that shows 0, times is -1, so the counter is reset and
                        // failure is reported instead of posting again.
                        if (times >= 0) {
                            handler.postDelayed(this, 1000);
                        } else {
                            times = MAX_TIME;
                            if (callBack != null) {
                                callBack.onFailed("校验失败");
                            }
                        }
                        break;
                    case SUCCESS:
                        // Resetting here lets a later check start a fresh 120-tick countdown.
                        times = MAX_TIME;
                        state = State.NO_RUN;
                        break;
                }
            }
        });
    }
}
