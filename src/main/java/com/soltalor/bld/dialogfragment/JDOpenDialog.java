/*
 * Shows a non-cancellable progress dialog while the server matches a SIM card board for a trade,
 * then opens the SIM card selection screen. Without a trade number it first submits a new trade
 * and takes the number from the reply; with one, it resets the search for that trade. Both paths
 * then poll the SIM card list through pollRunnable on a Handler: error code 1000 schedules another
 * poll, and 0 ends in the selection screen. A 60-second countdown updates the text on its own
 * schedule. The timer and any pending poll are cancelled when the dialog leaves the window.
 */
package com.soltalor.bld.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.jd.JDSelectSimCardActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.jd.JDSimcardListBean;
import com.soltalor.bld.bean.jd.JFKWithNumTradeBean;
import com.soltalor.bld.bl.JdBl;
import com.soltalor.bld.util.ToastUtil;
import com.raldazo.jnlibs.single.JnRequest;

public class JDOpenDialog extends Dialog {

    /**
     * Must be an Activity because the result screen is started with startActivityForResult and
     * isFinishing is checked before each poll.
     */
    private Activity mContext;
    /**
     * tradeNo comes from the second constructor or from the submit reply, and pollRunnable reads
     * it each time it runs.
     */
    private String mCustName, mPsptNo, mSerialNumber, mProductCode, mRemark, tradeNo;
    /**
     * Handler() binds to the looper of the thread that constructs the dialog, so pollRunnable runs
     * on that thread.
     */
    private Handler mHandler = new Handler();
    @BindView(R.id.mapping_text)
    TextView mappingText;
    private CountDownTimer mTimer;

    /**
     * Constructor for a new trade. tradeNo stays null, which makes onCreate submit these details
     * through submitJFKTrade.
     */
    public JDOpenDialog(@NonNull Activity context, String custName, String psptNo, String serialNumber, String productCode, String remark) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        mCustName = custName;
        mPsptNo = psptNo;
        mSerialNumber = serialNumber;
        mProductCode = productCode;
        mRemark = remark;
    }

    /**
     * Constructor for an existing trade. mPsptNo stays null, so the selection screen later
     * receives the continue extra.
     */
    public JDOpenDialog(@NonNull Activity context, String tradeNo, String serialNumber) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        this.tradeNo = tradeNo;
        mSerialNumber = serialNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jd_open);
        // Must follow setContentView so that mappingText can be found in the content view.
        ButterKnife.bind(this);
        // With back and outside touches disabled, the dialog closes only through dismiss calls in
        // the request callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        getWindow().setAttributes(params);
        mappingText.setText("系统正在匹配卡板\n请稍后……");
        createViewTimer();
        // A null or empty tradeNo means the first constructor was used, so a new trade is
        // submitted; otherwise the existing trade's search is reset.
        if (TextUtils.isEmpty(tradeNo)) {
            submitJFKTrade();
        } else {
            resetJFKSearchSimCard(tradeNo);
        }
    }

    private void createViewTimer() {
        // Runs 60 000 ms with a tick every 1000 ms; for example, 45 300 ms remaining shows 45s.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mappingText.setText("系统正在匹配卡板\n请稍后……" + (int) millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends only the seconds disappear from the text; polling goes
                // on, since the timer does not stop it.
                mappingText.setText("系统正在匹配卡板\n请稍后……");
            }
        };
        mTimer.start();
    }

    private void submitJFKTrade() {
        JdBl.submitJFKTrade(mContext, mCustName, mPsptNo, "TELECOM", mSerialNumber, mProductCode, mRemark,
                "0", new JnRequest.BaseCallBack<JFKWithNumTradeBean>() {
                    @Override
                    public void onSuccess(JFKWithNumTradeBean jfkWithNumTradeBean) {
                        if (jfkWithNumTradeBean != null) {
                            tradeNo = jfkWithNumTradeBean.getTRADE_NO();
                            // The first poll waits 2 s, and tradeNo is assigned before the
                            // runnable is posted so the poll reads it.
                            mHandler.postDelayed(pollRunnable, 2000);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        mTimer.cancel();
                        dismiss();
                        ToastUtil.toast(mContext, s);
                    }
                });
    }

    private void getJFKSimCardList(final String tradeNo) {
        JdBl.getJFKSimCardList(mContext, tradeNo, "", 1, new JnRequest.BaseCallBack<JDSimcardListBean>() {
            @Override
            public void onSuccess(JDSimcardListBean jdSimcardListBean) {
                if (jdSimcardListBean != null) {
                    // Error 1000 posts another poll after 3 s. Error 0 stops the timer, closes the
                    // dialog and opens the selection screen with the trade number and phone.
                    if (jdSimcardListBean.getErr() == 1000) {
                        mHandler.postDelayed(pollRunnable, 3000);
                    } else if (jdSimcardListBean.getErr() == 0) {
                        mTimer.cancel();
                        JDOpenDialog.this.dismiss();
                        Intent intent = new Intent(mContext, JDSelectSimCardActivity.class);
                        intent.putExtra("tradeNo", tradeNo);
                        intent.putExtra("phone", mSerialNumber);
                        // The continue extra is added only when there is no ID number, as with the
                        // existing-trade constructor.
                        if (TextUtils.isEmpty(mPsptNo)) {
                            intent.putExtra("continue", "continue");
                        }
                        // The result comes back to the activity's onActivityResult with the
                        // SIMCARD_LIST request code.
                        mContext.startActivityForResult(intent, Constants.REQUEST.SIMCARD_LIST);
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed list request stops the timer, shows the message and closes the dialog,
                // with no retry.
                mTimer.cancel();
                ToastUtil.toast(mContext, s);
                dismiss();
            }
        });

    }

    private void resetJFKSearchSimCard(String tradeNo) {
        JdBl.resetJFKSearchSimCard(mContext, tradeNo, new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // After a successful reset, the first poll waits 3 s.
                mHandler.postDelayed(pollRunnable, 3000);
            }

            @Override
            public void onFailure(String s) {
                mTimer.cancel();
                ToastUtil.toast(mContext, s);
                dismiss();
            }
        });
    }

    /**
     * Each run makes one list request. The next run is posted only from that request's success
     * callback, so each chain has at most one request in flight.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the activity is finishing, the chain ends here without another request.
            if (mContext.isFinishing()) {
                return;
            }
            getJFKSimCardList(tradeNo);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending poll and stops the countdown; a request already in flight can still
        // call back afterwards.
        mHandler.removeCallbacks(pollRunnable);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
