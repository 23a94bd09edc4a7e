/*
 * Hosts two fragments declared in the layout, a system list and a product price list, and keeps
 * them in step through their callbacks. Checking a system makes the product list seek to that
 * system, and when the product list reaches a group, the system list scrolls to match. A progress
 * overlay is shown from onCreate until both fragments report that their data has loaded. The
 * toolbar offers up navigation, which finishes the activity, and a search item that opens a
 * separate search screen.
 */
package com.soltalor.bld.activity.z.productprice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.jaeger.library.StatusBarUtil;
import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.z.productprice.ProductsFragment;
import com.soltalor.bld.fragment.z.productprice.SystemFragment;

/**
 * 产品报价单列表
 */
public class ProductPriceListAcitivity extends BaseActivity implements ProductsFragment.ProductsCallback, SystemFragment.SystemCallback {

    private SystemFragment systemFragment;
    private ProductsFragment productsFragment;
    private Toolbar toolbar;
    private FrameLayout progressViewGroup;
    /**
     * Each flag is set to true by one fragment's load callback, and nothing shown resets it.
     */
    private boolean onSysLoadFinish;
    private boolean onProductsLoadFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_price_list);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.c_main), 0);
        toolbar = findViewById(com.soltalor.jdtx.R.id.tool_bar);
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }

        // The fragments come from the layout, so they can be found by id only after
        // setContentView.
        systemFragment = (SystemFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_systems);
        productsFragment = (ProductsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_product_price);
        progressViewGroup = findViewById(R.id.progress_page);
        // The overlay starts visible and is hidden only by configProgressVisibility.
        progressViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Searches the product list for the current system code with an empty keyword, and does
     * nothing when the system fragment was not found.
     */
    private void searchProducts() {
        if (systemFragment != null) {
            productsFragment.searchProduct(systemFragment.getSystemCode(), "");
        }
    }

    @Override
    public void onItemChecked(String systemCode) {
        productsFragment.seekToSystem(systemCode);
    }

    @Override
    public void onSystemLoadFinish() {
        onSysLoadFinish = true;
        configProgressVisibility();
    }

    private void configProgressVisibility() {
        // Example: if systems finish first, the flags are true and false and the overlay stays;
        // when products finish, both are true and the overlay goes.
        if (onSysLoadFinish && onProductsLoadFinish) {
            progressViewGroup.setVisibility(View.GONE);
        } else if (progressViewGroup.getVisibility() == View.GONE) {
            progressViewGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_price_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
        }
        // Any other menu item falls through to the base activity's handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProductsLoadFinish() {
        onProductsLoadFinish = true;
        configProgressVisibility();
    }

    @Override
    public void scrollToGroup(String systemCode) {
        systemFragment.scrollToSys(systemCode);
    }
}
