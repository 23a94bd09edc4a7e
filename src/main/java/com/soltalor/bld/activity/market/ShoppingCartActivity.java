/*
 * Shows the user's cart in a one-column RecyclerView and lets them select items and pay for them.
 * The list loads on open and on each pull to refresh. Selection changes arrive as ShopCartEvent
 * over EventBus; they store the selected list, switch the pay button on or off, and update the
 * total. Tapping pay builds orderParams from the selection and opens PayDialogFragment. pay() then
 * adds the password, submits the order and reloads the cart. The activity is registered on
 * EventBus from onCreate until onDestroy.
 */
package com.soltalor.bld.activity.market;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.market.shopcart.ShopcartAdapter;
import com.soltalor.bld.adapter.market.shopcart.ShoppingCartCallBack;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.market.shopcart.ShoppingCartListBean;
import com.soltalor.bld.bl.ShoppingCartBl;
import com.soltalor.bld.event.ShopCartEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 */

public class ShoppingCartActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,PayDialogFragment.PayActivity{

    @BindView(R.id.toolbar_shopping_cart)
    Toolbar toolbarShoppingCart;
    @BindView(R.id.btn_pay)
    AppCompatButton btnPay;
    @BindView(R.id.bar_bottom)
    RelativeLayout barBottom;
    @BindView(R.id.rv_shop_cart)
    RecyclerView rvShopCart;
    @BindView(R.id.swp_shop_cart)
    AutoRefreshSwipeRefreshLayout swpShopCart;
    @BindView(R.id.check_all_selected)
    AppCompatCheckBox checkAllSelected;
    /**
     * The one adapter shared by the RecyclerView, the swipe callback and the select-all checkbox,
     * so all three act on the same rows.
     */
    private ShopcartAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        toolbarShoppingCart.setTitle("购物车");
        toolbarShoppingCart.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarShoppingCart);
        toolbarShoppingCart.setNavigationIcon(R.mipmap.back);
        toolbarShoppingCart.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swpShopCart.setOnRefreshListener(this);
        // Creates the adapter only when none exists, so the RecyclerView and ItemTouchHelper below
        // get the same instance.
        if (adapter==null){
            adapter=new ShopcartAdapter();
        }
        // A span count of 1 lays the grid out as a single column.
        gridLayoutManager = new GridLayoutManager(this,1);
        rvShopCart.setLayoutManager(gridLayoutManager);
        rvShopCart.setAdapter(adapter);
        // ShoppingCartCallBack wraps the same adapter, so touch gestures on rows are applied to
        // the list that is on screen.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ShoppingCartCallBack(adapter));
        itemTouchHelper.attachToRecyclerView(rvShopCart);
        // Starts the first cart load as soon as the screen opens, without waiting for a pull
        // gesture.
        swpShopCart.autoRefresh();
    }

    /**
     * Passes the select-all state to the adapter, which decides how each row follows it.
     */
    @OnCheckedChanged(R.id.check_all_selected)
    public void onChecked(boolean isChecked){
        adapter.allCheckedChanged(isChecked);
    }

    /**
     * Latest selection reported by ShopCartEvent. Null means nothing is selected; both onClick and
     * the refresh callback check it.
     */
    private List<ShoppingCartListBean.ListBean> selectedItems;

    /**
     * A null list disables pay and leaves the old total and count on screen. Otherwise ITEM_PRICE
     * is summed and divided by 100 for display. For example, prices 1250 and 399 sum to 1649,
     * shown as ¥16.49元 with the label 结算(2). An empty list still enables the button and shows
     * ¥0.0元.
     */
    @Subscribe
    public void onShoppingCartEvent(ShopCartEvent event){
        selectedItems = event.getListBeans();
        if (selectedItems==null){
            btnPay.setEnabled(false);
            return;
        }
        btnPay.setEnabled(true);
        int size=this.selectedItems.size();
        float sum=0;
        for (int i = 0; i <size ; i++) {
            ShoppingCartListBean.ListBean listBean = this.selectedItems.get(i);
            sum+=listBean.getITEM_PRICE();
        }
        tvSumPrice.setText("¥"+sum/100+"元");
        btnPay.setText("结算("+size+")");
    }
    @BindView(R.id.tv_sum_price)
    AppCompatTextView tvSumPrice;

    /**
     * Matches the register call in onCreate, so EventBus stops calling this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds two comma-separated strings with one entry per selected item: its ITEM_CODE, and a
     * quantity that is always 1. A comma goes before every entry except the first, so codes A and
     * B give "A,B" and "1,1". The strings are kept in orderParams for pay(), and the dialog is
     * opened with TAG "order".
     */
    @OnClick(R.id.btn_pay)
    public void onClick() {
        if (selectedItems==null){
            showToast("未选择任何产品");
            return;
        }
        // A new map on each tap drops any payPassword or codes left from an earlier tap.
        orderParams = new HashMap<>();
        int size=selectedItems.size();
        StringBuilder sb = new StringBuilder();
        StringBuilder sbNum = new StringBuilder();
        for (int i = 0; i <size ; i++) {
            if (i!=0){
                sb.append(","+selectedItems.get(i).getITEM_CODE());
                sbNum.append(",1");
            }else {
                sb.append(selectedItems.get(i).getITEM_CODE());
                sbNum.append("1");
            }
        }
        orderParams.put("itemCodeStr",sb.toString());
        orderParams.put("itemNumStr",sbNum.toString());
        // The dialog reaches this activity through the PayDialogFragment.PayActivity interface,
        // whose pay method is implemented below.
        AppCompatDialogFragment dialog = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG","order");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(),"pay");
    }

    /**
     * Filled by onClick and completed with payPassword in pay(), so onClick must run before pay().
     */
    private Map<String,String> orderParams;
    /**
     * Asks ShoppingCartBl for the cart and stops the spinner on either outcome. On success the
     * rows are replaced. Pay stays enabled only when the new list is non-null and the current
     * selection is non-empty.
     */
    @Override
    public void onRefresh() {
        ShoppingCartBl.getCartItemList(new JnRequest.BaseCallBack<ShoppingCartListBean>() {
            @Override
            public void onSuccess(ShoppingCartListBean data) {
                swpShopCart.setRefreshing(false);
                if (adapter==null){
                    adapter=new ShopcartAdapter();
                }
                adapter.refresh(data.getList());
                if (data.getList()!=null){
                    if (selectedItems!=null&&selectedItems.size()>0){
                        btnPay.setEnabled(true);
                    }else {
                        btnPay.setEnabled(false);
                    }
                }else {
                    btnPay.setEnabled(false);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                swpShopCart.setRefreshing(false);
                showToast(errMessage);
            }
        });
    }

    @Override
    public void pay(String password, String tag) {
        final ProgreeDialogFragment fragment = ProgreeDialogFragment.newInstance("购买选中商品", false);
        fragment.show(getSupportFragmentManager(),"buy");
        orderParams.put("payPassword",password);
        ShoppingCartBl.orderItem(orderParams, new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                swpShopCart.autoRefresh();
                // The 1000 ms delay keeps the progress dialog visible while the reload starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dismiss();
                    }
                },1000);
            }

            @Override
            public void onFailure(String errMessage) {
                fragment.dismiss();
                showToast(errMessage);
            }
        });
    }
}
