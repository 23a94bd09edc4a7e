/*
 * Shows a list of market items under a drop-down menu with two filter tabs, each opening a
 * two-column grid of choices, and reloads the list when a choice is made or the list is pulled
 * down. Views are inflated in onCreateView, wired in onActivityCreated, and filled by loadData,
 * which requests the kind choices, the brand choices and the items filtered by params. A pick
 * arrives as a DpmEvent, is written into params, and posts a RefreshEvent that leads back to
 * loadData through EventBus.
 */
package com.soltalor.bld.fragment.buy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.market.MarketAdapter;
import com.soltalor.bld.adapter.market.dpm.brand.DpmBrandRvAdapter;
import com.soltalor.bld.adapter.market.dpm.kind.DpmKindRvAdapter;
import com.soltalor.bld.bean.market.MarketBean;
import com.soltalor.bld.bean.market.item.ItemBrandBean;
import com.soltalor.bld.bean.market.item.ItemBrandListBean;
import com.soltalor.bld.bean.market.item.ItemKindBean;
import com.soltalor.bld.bean.market.item.ItemKindListBean;
import com.soltalor.bld.bl.MarketBl;
import com.soltalor.bld.event.DpmEvent;
import com.soltalor.bld.event.RefreshEvent;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;
import com.yyydjk.library.DropDownMenu;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketFragment extends JnFragment {

    /**
     * Tab titles; their order must match the order in which kindView and brandView are added to
     * views in onActivityCreated, because the menu pairs titles and popups by index.
     */
    private final String[] tabs = {"类别", "品牌"};
    @BindView(R.id.dpm_market)
    DropDownMenu dpmMarket;


    private View contentView;
    private RecyclerView rvMarketList;
    private AutoRefreshSwipeRefreshLayout swpProduct;
    /**
     * Filter values for getItems, keyed itemKind and brandCode; empty until the first pick, and a
     * pick at position 0 stores an empty string.
     */
    private Map<String, String> params;
    private MarketAdapter marketAdapter;
    private DpmKindRvAdapter dpmKindRvAdapter;
    private DpmBrandRvAdapter dpmBrandRvAdapter;
    /**
     * Replaced on each successful kind response, so its order matches the rows of the kind grid
     * after the leading row.
     */
    private List<ItemKindBean> kindList;
    private List<ItemBrandBean> brandList;
    private GridLayoutManager layoutManager;
    private View kindView;
    private View brandView;
    private RecyclerView kindRv;
    private RecyclerView brandRV;
    private List<View> views;
    /**
     * Set when the fragment becomes visible before swpProduct exists, so onActivityCreated can
     * start the first refresh.
     */
    private boolean refreshOnCreate;
    /**
     * Tag values a DpmEvent carries to say which grid a pick came from; any other tag only closes
     * the menu.
     */
    public final static int TAG_KIND = 1991;
    public final static int TAG_BRAND = 1993;

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //返回自定义的DropDownMenu
        View view = inflater.inflate(R.layout.fragment_drop_menu, container, false);
        // Only dpmMarket is bound from the outer layout; the content and the two popup layouts are
        // inflated separately and looked up by id, because the menu takes them as separate views.
        ButterKnife.bind(this, view);
        contentView = inflater.inflate(R.layout.fragment_buy, container, false);
        kindView = inflater.inflate(R.layout.dpm_kind, container, false);
        brandView = inflater.inflate(R.layout.dpm_brand, container, false);
        kindRv = kindView.findViewById(R.id.rv_kind);
        brandRV = brandView.findViewById(R.id.rv_brand);
        rvMarketList = ButterKnife.findById(contentView, R.id.rv_market_list);
        swpProduct = ButterKnife.findById(contentView, R.id.swp_product);
        // onCreateView may run again for the same instance while unregistering happens only in
        // onDestroy, and EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * No thread mode is set, so this runs on the thread that posts the DpmEvent.
     */
    @Subscribe
    public void onDpmEvent(DpmEvent event) {
        switch (event.getTag()) {
            // For example, picking the third kind row (position 3) sets the tab text to the
            // event's description and stores kindList.get(2).getITEM_KIND() as itemKind.
            case TAG_KIND:
                dpmMarket.setTabText(event.getDesc());
                // Position 0 is the "不限" row put in front of the kinds (and brands); the others are
                // looked up in kindList, so kindList must hold the result of the latest kind request.
                params.put("itemKind", event.getPosition() == 0 ? "" : kindList.get(event.getPosition() - 1).getITEM_KIND());
                // onRefreshEvent receives this on the main thread and reloads with the updated
                // params.
                EventBus.getDefault().post(new RefreshEvent());
                break;
            case TAG_BRAND:
                dpmMarket.setTabText(event.getDesc());
                // Same position offset as for kinds, against brandList; the stored value is the
                // brand's CODE_DESC.
                params.put("brandCode", event.getPosition() == 0 ? "" : brandList.get(event.getPosition() - 1).getCODE_DESC());
                EventBus.getDefault().post(new RefreshEvent());
                break;
        }
        // Runs for every tag, so an unknown tag still closes the menu.
        dpmMarket.closeMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        loadData();
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // swpProduct is set in onCreateView, so a visible hint before that is deferred through
        // refreshOnCreate.
        if (isVisibleToUser && swpProduct != null) {
            swpProduct.autoRefresh();
        } else {
            // Shown before its view exists (a pager's first page): onActivityCreated refreshes.
            refreshOnCreate = isVisibleToUser;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first: it creates views, the adapters and the layout manager used by the
        // steps below.
        init();
        views.add(kindView);
        views.add(brandView);
        rvMarketList.setLayoutManager(layoutManager);
        rvMarketList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvMarketList.setAdapter(marketAdapter);
        // Hands the menu the tab titles, the popups in the same order, and contentView.
        dpmMarket.setDropDownMenu(Arrays.asList(tabs), views, contentView);
        swpProduct.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // True only when the fragment was marked visible before its view existed.
        if (refreshOnCreate) {
            swpProduct.autoRefresh();
        }
    }

    private void init() {
        params = new HashMap<>();
        marketAdapter = new MarketAdapter();
        kindList = new ArrayList<>();
        brandList = new ArrayList<>();
        // One column, so the item list reads as a plain list; the kind and brand grids below use
        // two.
        layoutManager = new GridLayoutManager(context, 1);
        views = new ArrayList<>();
        dpmKindRvAdapter = new DpmKindRvAdapter();
        kindRv.setLayoutManager(new GridLayoutManager(context, 2));
        kindRv.setAdapter(dpmKindRvAdapter);
        dpmBrandRvAdapter = new DpmBrandRvAdapter();
        brandRV.setLayoutManager(new GridLayoutManager(context, 2));
        brandRV.setAdapter(dpmBrandRvAdapter);

    }

    /**
     * Starts three requests with separate callbacks; getItems uses params as they stand at the
     * moment of the call.
     */
    private void loadData() {
        MarketBl.getItemKindList(new JnRequest.BaseCallBack<ItemKindListBean>() {
            @Override
            public void onSuccess(ItemKindListBean bean) {
                // Only the kind request clears the refreshing state, both on success and on
                // failure.
                swpProduct.setRefreshing(false);
                kindList = bean.getList();
                List<String> strings = new ArrayList<>();
                // This leading row is position 0 in DpmEvent, so each kind sits one index later
                // than in kindList: with two kinds the rows are 不限, kind0, kind1, and row 2 maps
                // to kindList.get(1).
                strings.add("不限");
                for (int i = 0, length = kindList.size(); i < length; i++) {
                    strings.add(kindList.get(i).getITEM_KIND_NAME());
                }
                dpmKindRvAdapter.refresh(strings);
            }

            @Override
            public void onFailure(String errMsg) {
                swpProduct.setRefreshing(false);
            }
        });
        MarketBl.getSysCodeByParam(new JnRequest.BaseCallBack<ItemBrandListBean>() {
            @Override
            public void onSuccess(ItemBrandListBean bean) {
                brandList = bean.getList();
                List<String> strings = new ArrayList<>();
                strings.add("不限");
                for (int i = 0, length = brandList.size(); i < length; i++) {
                    strings.add(brandList.get(i).getCODE_DESC());
                }
                dpmBrandRvAdapter.refresh(strings);
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
        // Filtered by the itemKind and brandCode entries set in onDpmEvent; before any pick params
        // is empty.
        MarketBl.getItems(params, new JnRequest.BaseCallBack<MarketBean>() {
            @Override
            public void onSuccess(MarketBean bean) {
                marketAdapter.refresh(bean.getList());
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
