/*
 * Shows a confirmation dialog that summarises a phone-number opening order carried in an OpenBean,
 * looks up its fee and submits it. newInstance puts the bean into the arguments and onCreate reads
 * it back. onViewCreated then requests the fee and builds an HTML summary of the product, number,
 * SIM card, first-month rate, remark and identity details. The fee callbacks write the pay fee
 * into the shared openBean and let the user override it. submit adds the payment password to the
 * same bean and, after a second confirmation, sends it through one of four PhoneNumberBl calls
 * chosen by trade type and bind-card flag.
 */
package com.soltalor.bld.fragment.home.phonenumber;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.bean.business.TradeFeeBean;
import com.soltalor.bld.bean.home.OpenBean;
import com.soltalor.bld.bean.me.trade.BindCardTradeInforBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.soltalor.bld.event.z.HotNumberEvent;
import com.soltalor.bld.fragment.base.JnDialogFragment;
import com.soltalor.bld.fragment.common.SignatureFragment;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.single.JnRequest;

import org.greenrobot.eventbus.EventBus;

public class OpenSubmitFragment extends JnDialogFragment {
  public static final String TAG = "open_submit";
  @BindView(R.id.tvInfo)
  TextView tvInfo;
  @BindView(R.id.tvFee)
  TextView tvFee;
  @BindView(R.id.bPrice)
  TextView bPrice;

  @BindView(R.id.etPassword)
  EditText etPassword;
  protected SignatureFragment signatureFragment;
  /**
   * State shared by the whole dialog: onCreate reads it from the arguments, the fee callbacks
   * change its payFee, and submit sets payPwd before the bean goes to the submit calls.
   */
  protected OpenBean openBean;

  /**
   * The bean is stored as a Serializable under key "bean", which onCreate reads back.
   * onViewCreated dereferences openBean without a check, so the fragment has to be created through
   * this method.
   */
  public static OpenSubmitFragment newInstance(OpenBean openBean) {
    OpenSubmitFragment fragment = new OpenSubmitFragment();
    Bundle args = new Bundle();
    args.putSerializable("bean", openBean);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are kept when the fragment is recreated, so the bean is read back from them on
    // every onCreate.
    if (getArguments() != null) {
      openBean = (OpenBean) getArguments().getSerializable("bean");
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The dialog's window exists by this point, so its default background is replaced with plain
    // white here.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with no parent, so the dialog window sizes and owns the root.
    View root = inflater.inflate(R.layout.fragment_open_submit, null);
    ButterKnife.bind(this, root);
    // A window feature has to be requested before the dialog shows its content, so it is done
    // while the view is created.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Back presses and outside taps no longer close the dialog. It closes through the cancel
    // button or when a successful submit finishes the activity.
    setCancelable(false);
    setWidthScale(0.95f);
    setHeightScale(0.95f);
    // For trade type "610" the fee is priced against the typed preNum. Every other type uses the
    // serial number of the selected numberBean, so that bean must be non-null for them.
    switch (openBean.getProductBean().getTRADE_TYPE()) {
      case "610":
        calcFee(openBean.getPreNum());
        break;
      default:
        calcFee();
    }

    String info = "";
    // info builds up one HTML row per item. A row whose value is null or empty disappears, because
    // getItemString returns "" for it.
    info += getItemString("产品", openBean.getProductBean().getPRODUCT_NAME());
    // Card number and card type are only shown when a number bean is selected
    info += getItemString("号码", openBean.getNumberBean() == null ? XhUtils
        .getSerialNumber(openBean.getPreNum()) : XhUtils.getSerialNumber(openBean.getNumberBean().getSERIAL_NUMBER())
        + getItemString("卡号", XhUtils.getSimCardNo(openBean.getSimCardBean().getSIM_CARD_NO()))
        + getItemString("卡类型", openBean.getSimCardBean().getSIM_CARD_KIND_NAME()));

    if (openBean.getFirstMonth() != null && !"".equals(openBean.getFirstMonth())) {
      info += getItemString("首月资费", openBean.getFirstMonth());
    }

    if (openBean.getRemark() != null && !"".equals(openBean.getRemark())) {
      info += getItemString("备注", openBean.getRemark());
    }

    // The system code decides where identity details come from: "MOBILE" reads id10085Bean and
    // every other code reads idCardBean. If the chosen bean is null, no identity rows are shown.
    switch (openBean.getProductBean().getSYS_CODE()) {
      case "MOBILE":
        if (openBean.getId10085Bean() != null) {
          info += getItemString("身份证姓名", openBean.getId10085Bean().getName());
          info += getItemString("身份证号码", openBean.getId10085Bean().getCardNo());
          info += getItemString("身份证地址", openBean.getId10085Bean().getAddress());
        }
        break;
      default:
        if (openBean.getIdCardBean() != null) {
          info += getItemString("身份证姓名", openBean.getIdCardBean().getName());
          info += getItemString("身份证号码", openBean.getIdCardBean().getCardNo());
          info += getItemString("身份证地址", openBean.getIdCardBean().getAddress());
        }
    }

    // Html.fromHtml turns the font colours and br tags from getItemString into styled, line-broken
    // text.
    tvInfo.setText(Html.fromHtml(info));
  }

  /**
   * Example: name "A" and value "B" give two coloured spans, "A : B", followed by a line break. A
   * null or empty value gives "", so the row is omitted.
   */
  protected String getItemString(String name, String value) {
    if (TextUtils.isEmpty(value)) {
      return "";
    }
    return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", name, value);
  }

  /**
   * Shows a pending state and hides bPrice, then fetches the fee for preNum. The fee is handled in
   * hundredths: a payFee of "2500" is stored as 2500.0 and shown as XhUtils.getCash(25.0).
   */
  protected void calcFee(String preNum) {
    tvFee.setText("费用计算中");
    bPrice.setVisibility(View.GONE);
    CommonBl.calcTradeFee(context, openBean.getProductBean().getPRODUCT_CODE(), preNum, new JnRequest.BaseCallBack<TradeFeeBean>() {
      @Override
      public void onSuccess(TradeFeeBean response) {
        double money = Double.parseDouble(response.getPayFee());
        openBean.setPayFee(money);
        tvFee.setText(XhUtils.getCash(money / 100));
        bPrice.setText("修改");
        bPrice.setVisibility(View.VISIBLE);
        // A tap opens an edit box prefilled with the shown fee. The value typed is in display
        // units and is multiplied by 100 before it is stored, so entering 30 stores 3000.0. Empty
        // input leaves the fee unchanged.
        bPrice.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            View view = inflater.inflate(R.layout.alert_edittext, null);
            final EditText editText = view.findViewById(R.id.etPrice);
            editText.setText(tvFee.getText());

            new AlertDialog.Builder(context).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(editText.getText())) {
                  double money = Double.parseDouble(editText.getText().toString());
                  openBean.setPayFee(money * 100);
                  tvFee.setText(XhUtils.getCash(money));
                }
              }
            }).create().show();
          }
        });
      }

      // On failure bPrice becomes a retry button that reruns the fee request.
      @Override
      public void onFailure(String msg) {
        tvFee.setText("获取失败");
        bPrice.setVisibility(View.VISIBLE);
        bPrice.setText("点击重新获取");
        bPrice.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            calcFee();
          }
        });
      }
    });
  }

  /**
   * Same flow as the preNum overload, but the fee is priced against the serial number of the
   * selected numberBean.
   */
  protected void calcFee() {
    tvFee.setText("费用计算中");
    bPrice.setVisibility(View.GONE);
    CommonBl.calcTradeFee(context, openBean.getProductBean().getPRODUCT_CODE(), openBean.getNumberBean().getSERIAL_NUMBER(), new JnRequest.BaseCallBack<TradeFeeBean>() {
      @Override
      public void onSuccess(TradeFeeBean response) {
        double money = Double.parseDouble(response.getPayFee());
        openBean.setPayFee(money);
        tvFee.setText(XhUtils.getCash(money / 100));
        bPrice.setText("修改");
        bPrice.setVisibility(View.VISIBLE);
        bPrice.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            View view = inflater.inflate(R.layout.alert_edittext, null);
            final EditText editText = view.findViewById(R.id.etPrice);
            editText.setText(tvFee.getText());

            new AlertDialog.Builder(context).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(editText.getText())) {
                  double money = Double.parseDouble(editText.getText().toString());
                  openBean.setPayFee(money * 100);
                  tvFee.setText(XhUtils.getCash(money));
                }
              }
            }).create().show();
          }
        });
      }

      @Override
      public void onFailure(String msg) {
        tvFee.setText("获取失败");
        bPrice.setVisibility(View.VISIBLE);
        bPrice.setText("点击重新获取");
        bPrice.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            calcFee();
          }
        });
      }
    });
  }

  @OnClick(R.id.bSubmit)
  void submit() {
    // Focus is cleared before the password is read, so any pending edit in the field is finished
    // first.
    etPassword.clearFocus();
    if (TextUtils.isEmpty(etPassword.getText())) {
      showToast("请选择输入支付密码");
      return;
    }

    // The password is stored on the bean before the confirmation step, so it stays set even if the
    // confirmation dialog is dismissed.
    openBean.setPayPwd(etPassword.getText().toString());

    new AlertDialog.Builder(context).setTitle("确认开通").setMessage("是否要立即提交？").setPositiveButton("立即提交", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        showLoading("提交中, 请稍候");
        // Trade type "610" goes to the unicom bind-card call and "130" goes to the contract call.
        // Any other type goes to bindCardSubmitTrade or openService, depending on isBindCard.
        switch (openBean.getProductBean().getTRADE_TYPE()) {
          case "610":
            PhoneNumberBl.bindcardunicomSubmitTrade(openBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
              @Override
              public void onSuccess(TradeInfoBean response) {
                // On success: broadcast the balance-changed action, open TradeInfoActivity with
                // the trade number, post HotNumberEvent, then finish the host activity, which also
                // closes this dialog.
                Intent intent = new Intent();
                intent.setAction("com.soltalor.jdtx.balance.changed");
                sendBroadcast(intent);
                Intent intentone = new Intent(context, TradeInfoActivity.class);
                intentone.putExtra("tradeNo", response.getTRADE_NO());
                startActivity(intentone);
                EventBus.getDefault().post(new HotNumberEvent());
                getActivity().finish();
              }

              @Override
              public void onFailure(String msg) {
                hideLoading();
                showToast(msg);
              }
            });
            break;
          case "130":
            PhoneNumberBl.phonenumbercontractSubmitTrade(context, openBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
              @Override
              public void onSuccess(TradeInfoBean response) {
                Intent intent = new Intent();
                intent.setAction("com.soltalor.jdtx.balance.changed");
                sendBroadcast(intent);
                Intent intentone = new Intent(context, TradeInfoActivity.class);
                intentone.putExtra("tradeNo", response.getTRADE_NO());
                startActivity(intentone);
                EventBus.getDefault().post(new HotNumberEvent());
                getActivity().finish();
              }

              @Override public void onFailure(String msg) {
                hideLoading();
                showToast(msg);
              }
            });
            break;
          default:
            // The bind-card response nests the trade number under getTrade(), unlike the
            // TradeInfoBean responses of the other three calls.
            if(openBean.isBindCard() == true){
              PhoneNumberBl.bindCardSubmitTrade(context, openBean, new JnRequest.BaseCallBack<BindCardTradeInforBean>() {
                @Override
                public void onSuccess(BindCardTradeInforBean response) {
                  Intent intent = new Intent();
                  intent.setAction("com.soltalor.jdtx.balance.changed");
                  sendBroadcast(intent);
                  Intent intentone = new Intent(context, TradeInfoActivity.class);
                  intentone.putExtra("tradeNo", response.getTrade().getTRADE_NO());
                  startActivity(intentone);
                  EventBus.getDefault().post(new HotNumberEvent());
                  getActivity().finish();
                }

                @Override
                public void onFailure(String msg) {
                  hideLoading();
                  showToast(msg);
                }
              });
            }else{
              PhoneNumberBl.openService(context, openBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
                @Override
                public void onSuccess(TradeInfoBean response) {
                  Intent intent = new Intent();
                  intent.setAction("com.soltalor.jdtx.balance.changed");
                  sendBroadcast(intent);
                  Intent intentone = new Intent(context, TradeInfoActivity.class);
                  intentone.putExtra("tradeNo", response.getTRADE_NO());
                  startActivity(intentone);
                  EventBus.getDefault().post(new HotNumberEvent());
                  getActivity().finish();
                }

                @Override
                public void onFailure(String msg) {
                  hideLoading();
                  showToast(msg);
                }
              });
            }
        }
      }
    }).create().show();
  }

  /**
   * With cancelling switched off in onViewCreated, this button dismisses the dialog without
   * submitting.
   */
  @OnClick(R.id.bCancel)
  void dismissSelf() {
    dismiss();
  }
}
