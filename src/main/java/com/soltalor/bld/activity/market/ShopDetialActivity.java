/*
 * Shows one shop item passed in the intent, reloads its details from the server on each
 * pull-to-refresh, and lets the user pick a quantity, add the item to the cart or buy it. onCreate
 * takes code, price and picture from the intent bean, while the refresh callback fills name,
 * price, colour or capacity and, for in-stock items without a model name, sets up the quantity
 * stepper and bottom buttons. currentCount, maxCount and singlePrice are shared by the stepper
 * clicks, which update the count and order price, and by pay, which sends the count and item code
 * with the password.
 */
package com.soltalor.bld.activity.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.market.MarketItemBean;
import com.soltalor.bld.bean.market.detial.ShopItemInfoBean;
import com.soltalor.bld.bean.market.shopcart.ShopCartAddBean;
import com.soltalor.bld.bl.MarketBl;
import com.soltalor.bld.bl.ShoppingCartBl;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetialActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PayDialogFragment.PayActivity {

    private ImageView ivShopDetial;
    private Toolbar toolbarShopDetial;
    private CollapsingToolbarLayout cpsShopDetial;
    private TextView tvItemName;
    private TextView tvItemKindName;
    private TextView tvItemPrice;
    private TextView tvItemColor;
    private Map<String, String> addCartParams;
    private AppCompatButton btnCartAdd;
    private AutoRefreshSwipeRefreshLayout swpDetialRefresh;
    private AppCompatButton btnShopBuy;
    private String itemCode;
    private LinearLayout layoutBottom;
    private ViewStub viewStubCapacity;
    private ViewStub viewStubCount;
    private AppCompatImageButton btnAdd;
    private TextView tvItemCount;
    /**
     * Chosen quantity; starts at 1, moved between 1 and maxCount by the stepper buttons and capped
     * at stock on each refresh.
     */
    private int currentCount = 1;
    private TextView tvCapacity;
    /**
     * Stock count from the last successful refresh of an in-stock item; zero until one arrives.
     */
    private int maxCount;
    private AppCompatImageButton btnRemove;
    private MarketItemBean marketItemBean;
    /**
     * The stepper divides unit price times count by 100 for display, so 1999 with a count of 2
     * shows 39.98元.
     */
    private float singlePrice;
    private AppCompatTextView tvOrderPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detial);
        initView();
        viewStubCapacity = findViewById(R.id.vs_shop_item_info_capacity);
        // A ViewStub's layout must be set before it is inflated; the capacity stub inflates only
        // for four-word model names, the count stub when onRefresh first sets its visibility.
        viewStubCapacity.setLayoutResource(R.layout.view_stub_capacity);
        viewStubCount = findViewById(R.id.vs_shop_item_count);
        viewStubCount.setLayoutResource(R.layout.view_stub_item_count);
        addCartParams = new HashMap<>();
        // The intent must carry a MarketItemBean under this key; every following line reads from
        // it.
        marketItemBean = (MarketItemBean) getIntent().getSerializableExtra("shopdetial");
        //返回一百分之的价格
        singlePrice = marketItemBean.getITEM_PRICE();
        // onRefresh on the next line fetches by this code, and a refresh may later replace it with
        // the code the server returns.
        itemCode = marketItemBean.getITEM_CODE();
        onRefresh();
        swpDetialRefresh = findViewById(R.id.swp_shop_detial);
        swpDetialRefresh.autoRefresh();
        swpDetialRefresh.setOnRefreshListener(this);
        // Cart parameters are fixed here from the intent bean, the item code and its stock count
        // as a string, and are reused for every add-to-cart click.
        addCartParams.put("itemCode", marketItemBean.getITEM_CODE());
        addCartParams.put("stockCount", marketItemBean.getSTOCK_COUNT() + "");
        if (!TextUtils.isEmpty(marketItemBean.getITEM_PICTURE())){
            Uri uri = Uri.parse("http://file.shop.example/image/getImage?imageId="+marketItemBean.getITEM_PICTURE());
            Picasso.with(this).load(uri).placeholder(R.mipmap.image_holder).resize(300, 300).into(ivShopDetial);
        }
        if (!TextUtils.isEmpty(marketItemBean.getITEM_KIND_NAME())){
            tvItemKindName.setText(marketItemBean.getITEM_KIND_NAME());
        }
        toolbarShopDetial.setNavigationIcon(R.mipmap.back);
        toolbarShopDetial.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up only views in the activity layout itself; stepper and capacity views live in the
     * stubs and are found after those are inflated in onRefresh.
     */
    private void initView() {
        ivShopDetial = findViewById(R.id.iv_shop_detial);
        toolbarShopDetial = findViewById(R.id.toolbar_shop_detial);
        cpsShopDetial = findViewById(R.id.cps_shop_detial);
        tvItemName = findViewById(R.id.tv_item_name);
        tvItemKindName = findViewById(R.id.tv_item_kind_name);
        tvItemPrice = findViewById(R.id.tv_item_price);
        tvItemColor = findViewById(R.id.tv_item_color);
        btnCartAdd = findViewById(R.id.btn_cart_add);
        btnShopBuy = findViewById(R.id.btn_shop_buy);
        layoutBottom = findViewById(R.id.layout_bottom);
    }

    @Override
    public void onRefresh() {
        // Each refresh fetches the item by the current itemCode; both callbacks stop the refresh
        // spinner first.
        MarketBl.getIteminfo(itemCode, new JnRequest.BaseCallBack<ShopItemInfoBean>() {
            @Override
            public void onSuccess(ShopItemInfoBean bean) {
                swpDetialRefresh.setRefreshing(false);
                if (bean.getItem() != null){
                    ShopItemInfoBean.ItemBean item = bean.getItem();
                    tvItemName.setText(item.getITEM_NAME()+" "+item.getPRICE()+"元");
                    // An empty model name selects the plain-item path with picture, stock and
                    // stepper; otherwise only the model words are shown.
                    if (TextUtils.isEmpty(item.getMODEL_NAME())){
                        if (!TextUtils.isEmpty(item.getITEM_PICTURE())){
                            Uri uri = Uri.parse("http://file.shop.example/image/getImage?imageId="+item.getITEM_PICTURE());
                            Picasso.with(ShopDetialActivity.this).load(uri).placeholder(R.mipmap.image_holder).resize(300, 300).into(ivShopDetial);
                        }
                        // Zero or negative stock hides the buttons and the stepper; setting a
                        // ViewStub visible or invisible inflates it the first time, so its views
                        // exist either way.
                        if (item.getSTOCK_COUNT() <= 0){
                            layoutBottom.setVisibility(View.INVISIBLE);
                            viewStubCount.setVisibility(View.INVISIBLE);
                        }else {
                            viewStubCount.setVisibility(View.VISIBLE);
                            maxCount = item.getSTOCK_COUNT();
                            // A refresh can lower stock, for example count 5 with new stock 3
                            // becomes 3, so the shown count stays within stock.
                            if (currentCount > maxCount){
                                currentCount = maxCount;
                            }
                            // These ids belong to the inflated count layout, so the lookup has to
                            // follow the visibility change above; on later refreshes it finds the
                            // same views again.
                            btnAdd = findViewById(R.id.btn_count_add);
                            btnRemove = findViewById(R.id.btn_count_remove);
                            tvOrderPrice = findViewById(R.id.tv_order_price);
                            btnAdd.setOnClickListener(ShopDetialActivity.this);
                            btnRemove.setOnClickListener(ShopDetialActivity.this);
                            tvItemCount = findViewById(R.id.tv_item_count);
                            // currentCount is not reset here, only capped at stock, so a refresh
                            // shows the count chosen before it.
                            tvItemCount.setText(currentCount+"");
                            // Add shows only below stock and remove only above 1; with stock 1
                            // both are hidden.
                            btnAdd.setVisibility(currentCount < maxCount ? View.VISIBLE : View.INVISIBLE);
                            btnRemove.setVisibility(currentCount > 1 ? View.VISIBLE : View.INVISIBLE);
                            layoutBottom.setVisibility(View.VISIBLE);
                            btnCartAdd.setEnabled(true);
                            btnCartAdd.setOnClickListener(ShopDetialActivity.this);
                            btnShopBuy.setOnClickListener(ShopDetialActivity.this);
                            tvOrderPrice.setText(item.getPRICE()+"元");
                        }
                        if (!TextUtils.isEmpty(item.getITEM_CODE())){
                            itemCode = item.getITEM_CODE();
                        }
                        tvItemPrice.setText(item.getPRICE()+"元");
                    }else {
                        // Model names are space-separated words: three words put the third in the
                        // colour field, four put the fourth there and the third in capacity, and
                        // any other count leaves both unchanged.
                        List<String> models = Arrays.asList(item.getMODEL_NAME().split(" "));
                        switch (models.size()){
                            case 3:
                                tvItemColor.setText(models.get(2));
                                break;
                            case 4:
                                tvItemColor.setText(models.get(3));
                                // inflate may run only once per ViewStub, so a null tvCapacity
                                // serves as the not-yet-inflated flag.
                                if (tvCapacity == null){
                                    viewStubCapacity.inflate();
                                    tvCapacity = findViewById(R.id.tv_item_capacity);
                                }
                                tvCapacity.setText(models.get(2));
                                break;
                        }
                    }
                }
            }
            @Override
            public void onFailure(String message) {
                swpDetialRefresh.setRefreshing(false);
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cart_add:
                final ProgreeDialogFragment fragment = ProgreeDialogFragment.newInstance("添加到购物车", false);
                fragment.show(getSupportFragmentManager(), "add");
                // A progress dialog covers the request and is dismissed in both callbacks; on
                // success the snackbar's action opens ShoppingCartActivity.
                ShoppingCartBl.addCart(addCartParams, new JnRequest.BaseCallBack<ShopCartAddBean>() {
                    @Override
                    public void onSuccess(ShopCartAddBean bean) {
                        fragment.dismiss();
                        Snackbar.make(ivShopDetial, "成功加入购物车", Snackbar.LENGTH_LONG)
                                .setAction("查看购物车", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShopDetialActivity.this, ShoppingCartActivity.class);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFailure(String message) {
                        fragment.dismiss();
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_count_add:
                // Add is visible only while the count is below maxCount, so with max 3 going from
                // 2 to 3 hides add, and reaching 2 shows remove again.
                currentCount ++;
                tvItemCount.setText(currentCount+"");
                // Order price is unit price times count over 100 in float arithmetic, for example
                // 1999 × 3 / 100 gives 59.97元.
                tvOrderPrice.setText(singlePrice*currentCount/100+"元");
                if (currentCount == maxCount){
                    btnAdd.setVisibility(View.INVISIBLE);
                }
                if (currentCount == 2){
                    btnRemove.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_count_remove:
                // Remove is visible only above 1; dropping to 1 hides it, and any count below
                // stock shows add again.
                currentCount --;
                tvItemCount.setText(currentCount+"");
                tvOrderPrice.setText(singlePrice*currentCount/100+"元");
                if (currentCount == 1){
                    btnRemove.setVisibility(View.INVISIBLE);
                }
                if (currentCount < maxCount){
                    btnAdd.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_shop_buy:
                // Buying only opens the pay dialog tagged order; the purchase request starts when
                // pay is called with the entered password.
                PayDialogFragment payFragment = new PayDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "order");
                payFragment.setArguments(bundle);
                payFragment.show(getSupportFragmentManager(), "pay");
                break;
        }
    }

    @Override
    public void pay(String getMyPassword, String type) {
        Map<String, String> orderParams = new HashMap<>();
        orderParams.put("payPassword", getMyPassword);
        // Sends the stepper's count and the item code, which a refresh may have replaced with the
        // server's code.
        orderParams.put("itemNumStr", currentCount +"");
        orderParams.put("itemCodeStr", itemCode);
        final ProgreeDialogFragment progressDialog = ProgreeDialogFragment.newInstance("购买商品", false);
        progressDialog.show(getSupportFragmentManager(), "progress");
        ShoppingCartBl.orderItem(orderParams, new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // On success the progress dialog stays one second longer before closing, and the
                // swipe layout's autoRefresh is called, the same call onCreate uses to start
                // loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 1000);
                swpDetialRefresh.autoRefresh();
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                showToast(message);
            }
        });
    }
}
