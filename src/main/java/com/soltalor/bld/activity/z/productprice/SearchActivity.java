package com.soltalor.bld.activity.z.productprice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.z.productprice.ProductsFragment;

/**
 * 报价单搜索: the price list of the products whose name holds the keyword, over all systems.
 */
public class SearchActivity extends BaseActivity implements ProductsFragment.ProductsCallback {

    private ProductsFragment productsFragment;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_price_search);
        initToolbar((Toolbar) findViewById(R.id.tool_bar));
        productsFragment = (ProductsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_product_price);
        etSearch = findViewById(R.id.etSearch);
        findViewById(R.id.bSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                productsFragment.searchProduct("", etSearch.getText().toString().trim());
            }
        });
    }

    @Override
    public void scrollToGroup(String sysCode) {

    }

    @Override
    public void onProductsLoadFinish() {

    }
}
