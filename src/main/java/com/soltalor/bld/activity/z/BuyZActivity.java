/*
 * Shows one market item for purchase. onCreate reads the item from the intent extra "group", wraps
 * it in an order bean and fetches item details. The response fills the name, price, model text,
 * picture, stock and an HTML detail page in a web view. A quantity stepper bounded by 1 and the
 * stock count sets how many units go to the cart or into an order. Buying runs through two dialog
 * callbacks: submitA, this activity's ToastDialogFragment.SubmitActivity hook, opens the payment
 * dialog, and pay, its PayDialogFragment.PayActivity hook, submits the order and opens the order
 * page. The activity closes whenever a FinishEvent arrives on EventBus.
 */
package com.soltalor.bld.activity.z;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.market.ShoppingCartActivity;
import com.soltalor.bld.activity.wallet.shoporder.ShopOrderActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.market.MarketItemBean;
import com.soltalor.bld.bean.market.detial.ShopItemInfoBean;
import com.soltalor.bld.bean.market.shopcart.ShopCartAddBean;
import com.soltalor.bld.bean.z.BuyTradeBean;
import com.soltalor.bld.bean.z.MarketSubmitZBean;
import com.soltalor.bld.bl.MarketBl;
import com.soltalor.bld.bl.ShoppingCartBl;
import com.soltalor.bld.dialogfragment.z.ToastDialogFragment;
import com.soltalor.bld.event.FinishEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.bld.util.ImageUtil;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.view.JnProgressWebView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyZActivity extends BaseActivity implements ToastDialogFragment.SubmitActivity, PayDialogFragment.PayActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.btn_add_cart)
    Button btnAddCart;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_item_pic)
    ImageView ivItemPic;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_desc)
    TextView tvItemDesc;
    @BindView(R.id.tv_item_price)
    TextView tvItemPrice;
    @BindView(R.id.btn_count_remove)
    AppCompatImageButton btnCountRemove;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.btn_count_add)
    AppCompatImageButton btnCountAdd;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.iv_detial)
    JnProgressWebView ivDetial;
    @BindView(R.id.ll_detial)
    LinearLayout llDetial;
    @BindView(R.id.tv_st)
    TextView tvSt;
    /**
     * Order request built up over the screen's life: the group is set in onCreate, the stock after
     * the fetch, and the password, count and item code when pay runs.
     */
    private MarketSubmitZBean submitZBean;

    /**
     * Upper bound for currentCount. It stays 0 until a fetch returns positive stock, and then
     * equals that stock.
     */
    private int maxCount = 0;
    /**
     * Quantity for both cart and order. It starts at 1, the stepper's minimum.
     */
    private int currentCount = 1;
    /**
     * Item passed in by the caller. Its item code is read by the fetch, by add-to-cart and by pay,
     * so the extra has to be present.
     */
    private MarketItemBean groupBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_z);
        ButterKnife.bind(this);
        // The check keeps the activity from being registered on the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initToolbar();
        initWeb();
        // Has to be read before onRefresh, which builds its request from this item's code.
        groupBean = (MarketItemBean) getIntent().getSerializableExtra("group");
        submitZBean = new MarketSubmitZBean();
        submitZBean.setGroup(groupBean);
        onRefresh();
    }


    private void initWeb() {
        // Scripts are enabled so the item's HTML description renders as authored.
        ivDetial.getSettings().setJavaScriptEnabled(true);
        ivDetial.getSettings().setBuiltInZoomControls(true);
        ivDetial.getSettings().setSupportZoom(true);
        //用于设置webview放大
        ivDetial.getSettings().setUseWideViewPort(true);
        //设置此属性，可任意比例缩放。
        ivDetial.getSettings().setLoadWithOverviewMode(true);
        ivDetial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here drops the bus's reference to the destroyed activity, so later
        // FinishEvents no longer reach it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initToolbar() {
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(0xFFFFFFFF);
        // 设置toolbar
        setSupportActionBar(toolbar);
        // 设置显示默认的返回按钮
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.btn_pay, R.id.btn_add_cart, R.id.btn_count_add, R.id.btn_count_remove})
    public void onClick(View view) {
        // Pay goes through a confirmation dialog first; the order itself is sent later, from pay.
        if (view.getId() == R.id.btn_pay) {
            new ToastDialogFragment().show(getSupportFragmentManager(), "buy");
        } else if (view.getId() == R.id.btn_add_cart) {
            // hasStock reads the bean, whose stock onRefresh sets from the fetched item. Without
            // stock the tap does nothing.
            if (submitZBean.hasStock()) {
                final ProgreeDialogFragment fragment = ProgreeDialogFragment.newInstance("添加到购物车", false);
                fragment.show(getSupportFragmentManager(), "add");
                // The count goes to the cart as text. Both callbacks dismiss the progress dialog
                // before reporting the result.
                ShoppingCartBl.addCart(groupBean.getITEM_CODE(), String.valueOf(currentCount), new JnRequest.BaseCallBack<ShopCartAddBean>() {
                    @Override
                    public void onSuccess(ShopCartAddBean bean) {
                        fragment.dismiss();
                        Snackbar.make(btnAddCart, "成功加入购物车", Snackbar.LENGTH_LONG)
                                .setAction("查看购物车", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(BuyZActivity.this, ShoppingCartActivity.class);
                                        startActivity(intent);
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(String error) {
                        fragment.dismiss();
                        showToast(error);
                    }
                });
            }

        } else if (view.getId() == R.id.btn_count_add) {
            // Example with stock 3: from 1, a tap makes 2 and enables minus, because minus is
            // disabled only at 1. Another tap makes 3, which equals maxCount, so plus is disabled
            // and the count cannot pass the stock.
            currentCount++;
            tvItemCount.setText(currentCount + "");
            if (currentCount == maxCount) {
                btnCountAdd.setEnabled(false);
            }
            if (currentCount == 2) {
                btnCountRemove.setEnabled(true);
            }
        } else if (view.getId() == R.id.btn_count_remove) {
            // Mirror of plus, with stock 3: from 3, a tap makes 2 and re-enables plus since 2 < 3;
            // reaching 1 disables minus again.
            currentCount--;
            tvItemCount.setText(currentCount + "");
            if (currentCount == 1) {
                btnCountRemove.setEnabled(false);
            }
            if (currentCount < maxCount) {
                btnCountAdd.setEnabled(true);
            }
        }
    }

    /**
     * Loads the item's details by code and fills the page from the response. Stock handling at the
     * end decides whether the bottom bar is shown and sets maxCount.
     */
    public void onRefresh() {
        showLoading();
        MarketBl.getIteminfo(groupBean.getITEM_CODE(), new JnRequest.BaseCallBack<ShopItemInfoBean>() {
            @Override
            public void onSuccess(ShopItemInfoBean bean) {
                hideLoading();
                // A response without an item leaves the page as it was.
                if (bean.getItem() != null) {
                    ShopItemInfoBean.ItemBean itemBean = bean.getItem();
                    String text = itemBean.getITEM_DESC();
                    String[] split = text.split(" ");
                    for (String s : split) {
                        if (s.startsWith("src")) {
                            String url = s.substring(5, s.length() - 1);
                        }
                    }
                    // The description is HTML and is rendered directly, with no base URL, so
                    // relative links in it resolve against nothing.
                    ivDetial.loadDataWithBaseURL(null,itemBean.getITEM_DESC(),"text/html","utf-8",null);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int mDensity = dm.densityDpi;
                    if (mDensity == 240) {   //在这里为针对不同分辨率来设置默认显示的缩放比例，例如：分辨率为240，则默认缩放比例设置为ZOOM_FAR
                        ivDetial.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    } else if (mDensity == 160) {
                        ivDetial.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                    } else {
                        ivDetial.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                    }
                    tvItemName.setText(itemBean.getITEM_NAME());
                    tvItemPrice.setText(itemBean.getPRICE() + "元");
                    // Model text is shown only when non-empty, so an empty value keeps the
                    // layout's default text.
                    if (!TextUtils.isEmpty(itemBean.getMODEL_NAME())) {
                        String modelDesc = itemBean.getMODEL_NAME();
                        tvItemDesc.setText(modelDesc);
                        List<String> list = Arrays.asList(modelDesc.split(" "));
                        int size = list.size();
                    }
                    // The picture id is appended to the image endpoint as a query parameter.
                    if (itemBean.hasPic()) {
                        ImageUtil.loadImage("http://file.shop.example/image/getImage?imageId=" + itemBean.getITEM_PICTURE(), ivItemPic);
                    }
                    // Stored on the bean so that hasStock, used by add-to-cart, sees the fetched
                    // value.
                    submitZBean.setStockCount(itemBean.getSTOCK_COUNT());
                    XhUtils.setTextViewFormatText(tvSt, "" + itemBean.getSTOCK_COUNT());
                    // Zero or negative stock hides the bottom bar and shows a toast. Otherwise,
                    // with stock 5 for example, maxCount becomes 5 and the count can go from 1 to
                    // 5.
                    if (itemBean.getSTOCK_COUNT() <= 0) {
                        rlBottom.setVisibility(View.GONE);
                        showToast("没有库存了");
                    } else {
                        rlBottom.setVisibility(View.VISIBLE);
                        maxCount = itemBean.getSTOCK_COUNT();
                        tvItemCount.setText(currentCount + "");
                        btnAddCart.setEnabled(true);
                    }
                    tvItemPrice.setText((itemBean.getPRICE() + "元"));
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    /**
     * Any FinishEvent closes this screen, including the one pay posts itself.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    @Override
    public void pay(String pwd, String url) {
        submitZBean.setPayPassword(pwd);
        submitZBean.setItemNumStr(currentCount + "");
        submitZBean.setItemCodeStr(groupBean.getITEM_CODE());
        showLoading();
        ShoppingCartBl.orderItem(submitZBean, new JnRequest.BaseCallBack<BuyTradeBean>() {
            @Override
            public void onSuccess(BuyTradeBean bean) {
                hideLoading();
                Intent intent = new Intent(BuyZActivity.this, ShopOrderActivity.class);
                intent.putExtra("orderNo", bean.getOrder().getORDER_NO());
                startActivity(intent);
                // Posted before finishing so that every other FinishEvent subscriber also closes,
                // while the order page just started stays open.
                EventBus.getDefault().post(new FinishEvent());
                finish();
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    @Override
    public void submitA() {
        // Second step of buying: the payment dialog collects the password and hands it to pay.
        PayDialogFragment fragment = new PayDialogFragment();
        fragment.show(getSupportFragmentManager(), "buyz");
    }
}
