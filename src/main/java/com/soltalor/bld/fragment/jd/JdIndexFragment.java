/*
 * Builds a promotion home screen inside a pull-to-refresh scroll view. onViewCreated adds the
 * inner layout to the refresh view, binds the annotated views, then calls initView, which sets up
 * a four-item menu grid, an auto-scrolling banner pager with its indicator, and a row of three
 * brand images. refresh sends three separate price requests and writes each returned amount into
 * its promotion item's description, falling back to a text with no amount. Pulling down reruns
 * refresh, while the banner list is fetched once and replaced by one local banner when it is empty
 * or the request fails.
 */
package com.soltalor.bld.fragment.jd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshNestedScrollView;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.BannerInfoActivity;
import com.soltalor.bld.activity.baitiaolist.BaitiaoListActivity;
import com.soltalor.bld.activity.jd.JDQrCodeActivity;
import com.soltalor.bld.activity.jd.XiaoZhanWebviewActivity;
import com.soltalor.bld.activity.jd.opencard.OpenCardActivity;
import com.soltalor.bld.adapter.BannerPagerAdapter;
import com.soltalor.bld.adapter.BusinessAdapter;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.home.BannerBean;
import com.soltalor.bld.bean.home.BannerWrap;
import com.soltalor.bld.bean.jd.PullNewPriceBean;
import com.soltalor.bld.bean.z.MenuListBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.JdBl;
import com.soltalor.bld.tinkerpatch.App;
import com.soltalor.bld.widget.JDPromotionItemView;
import com.viewpagerindicator.CirclePageIndicator;
import com.raldazo.jnlibs.adapter.JnPagerAdapter;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnUtils;
import com.raldazo.jnlibs.view.JnAutoViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is also the click listener for the index banner image, which only shows a toast.
 */
public class JdIndexFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.index_banner)
    ImageView indexBanner;

    @BindView(R.id.view_pager)
    JnAutoViewPager viewPager;
    /**
     * Created in initViewPager. The banner callbacks fill it, and its item clicks read from it.
     */
    private BannerPagerAdapter bannerPagerAdapter;

    @BindView(R.id.cpIndicator)
    CirclePageIndicator cpIndicator;

    @BindView(R.id.rv_tejia)
    RecyclerView rvTejia;
    private JdIndexFragment jdIndexFragment;
    private BusinessAdapter businessAdapter;
    private JDPromotionItemView baitiaoItemView;
    private JDPromotionItemView weipinhuiItemView;
    private JDPromotionItemView jinrongItemView;
    /**
     * Holds either the fetched banner list or the one-item default list built by
     * setDefaultBannerList.
     */
    private List<BannerBean> bannerList;
    private JDTejiaAdapter tejiaAdapter;
    /**
     * Found by id before binding, because initRecyclerView sets its refresh listener and the
     * banner callback ends its pull-down.
     */
    private PullToRefreshNestedScrollView refreshView;

    public static JdIndexFragment newInstance() {
        return new JdIndexFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, before any view exists; initView attaches it to
        // rvTejia each time the view is built.
        tejiaAdapter = new JDTejiaAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns only the outer layout holding the pull-to-refresh view; the page content is
        // added to it in onViewCreated.
        return inflater.inflate(R.layout.fragment_z_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshView = view.findViewById(R.id.refresh_view);
        // The inner layout is attached first so ButterKnife.bind can find views that live in it; a
        // required view that is absent makes the binding throw.
        View inflate = getLayoutInflater().inflate(R.layout.fragment_jd_index, refreshView, false);
        refreshView.addView(inflate);

        ButterKnife.bind(this, view);

        // Must follow bind and the refreshView lookup, since initView and its helpers use all
        // bound fields and refreshView.
        initView();

        //点击推广
        view.findViewById(R.id.hl_jd_tuiguang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaitiaoListActivity.goThis(getContext());
            }
        });

        //点击拉新白条
        baitiaoItemView = view.findViewById(R.id.jd_action_baitiao);
        // Each promotion item opens the same QR code screen, differing only in the string argument
        // passed.
        baitiaoItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDQrCodeActivity.goThis(getContext(), "JDTXAPP_PULL_NEW_URL");
            }
        });

        //点击拉新唯品会
        weipinhuiItemView = view.findViewById(R.id.jd_action_weipinhui);
        weipinhuiItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDQrCodeActivity.goThis(getContext(), "JDTXAPP_PULL_NEW_WPH_URL");
            }
        });

        // The finance item gets no click listener here; refresh only sets its description.
        jinrongItemView = view.findViewById(R.id.jd_action_jinrong);
    }

    /**
     * Order matters: initRecyclerView creates businessAdapter before createData fills it, and
     * initViewPager creates bannerPagerAdapter before createBanner starts the request whose
     * callback fills it.
     */
    private void initView() {
        indexBanner.setOnClickListener(this);

        initRecyclerView();

        createData();

        initViewPager();
        createBanner();

        rvTejia.setAdapter(tejiaAdapter);

        // Three drawable ids, shown in this order as the brand images.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.band_tecent);
        list.add(R.drawable.band_youku);
        list.add(R.drawable.band_aiqiyi);
        tejiaAdapter.refresh(list);
    }

    private void initRecyclerView() {
        businessAdapter = new BusinessAdapter();
        businessAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<MenuListBean.MenuBean>() {
            @Override
            public void onRecyclerViewCLick(MenuListBean.MenuBean bean, int position) {
                Intent intent = new Intent();
                String code = bean.getMENU_CODE();
                // Only three codes open a screen. "kuandai", the second menu item, matches no
                // case, so tapping it does nothing. A switch on a null String throws
                // NullPointerException.
                switch (code) {
                    case "APPPN00000":
                        OpenCardActivity.goThis(getContext());
                        break;
                    case "jinrong":
                        XiaoZhanWebviewActivity.intentXiaoZhanActivity(getActivity());
                        break;
                    case "tgfy":
                        BaitiaoListActivity.goThis(getActivity());
                        break;
                }
            }
        });

        // Four columns, so the four entries from createData fill exactly one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid moves with the outer scroll view instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(businessAdapter);

        // Pull-down reruns only the three price requests, not the banner fetch. It ends the pull
        // at once without waiting for responses, and pull-up has nothing to load, so it only ends.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                refresh();
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                refreshView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Builds the four menu entries locally; their codes must match the cases handled in the grid's
     * click listener.
     */
    private void createData() {
        List<MenuListBean.MenuBean> list = new ArrayList<>();

        MenuListBean.MenuBean bean = new MenuListBean.MenuBean();
        bean.setNAME("号卡");
        bean.setMENU_CODE("APPPN00000");

        MenuListBean.MenuBean bean1 = new MenuListBean.MenuBean();
        bean1.setNAME("宽带办理");
        bean1.setMENU_CODE("kuandai");

        MenuListBean.MenuBean bean2 = new MenuListBean.MenuBean();
        bean2.setNAME("金融小站");
        bean2.setMENU_CODE("jinrong");

        MenuListBean.MenuBean bean3 = new MenuListBean.MenuBean();
        bean3.setNAME("推广返佣");
        bean3.setMENU_CODE("tgfy");

        list.add(bean);
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);

        businessAdapter.refresh(list);

        // Fills the promotion descriptions on first display; later calls come from pull-down.
        refresh();
    }

    /**
     * Sends three independent requests, one per promotion item. Each callback writes only to its
     * own item, so the order in which they complete does not matter.
     */
    private void refresh() {
        JdBl.getBaitiaoPullNewPrice(getContext(), new JnRequest.BaseCallBack<PullNewPriceBean>() {
            @Override
            public void onSuccess(PullNewPriceBean pullNewPriceBean) {
                // Each level of the response is checked: a null bean, a null price object or an
                // empty string falls through to the generic text. A price string of "5", for
                // example, is put into the %s slot of the format.
                if (pullNewPriceBean != null) {
                    PullNewPriceBean.PULLNEWPRICEBean pull_new_price = pullNewPriceBean.getPULL_NEW_PRICE();
                    if (pull_new_price != null) {
                        String pull_new_price_str = pull_new_price.getPULL_NEW_PRICE_STR();
                        if (!TextUtils.isEmpty(pull_new_price_str)) {
                            baitiaoItemView.setDesc(String.format("推荐用户成功开通，立赚%s元佣金", pull_new_price_str));
                            return;
                        }
                    }
                }
                baitiaoItemView.setDesc("推荐用户成功开通，立赚佣金");
            }

            @Override
            public void onFailure(String error) {
                // A failed request shows the same generic text as an empty price.
                baitiaoItemView.setDesc("推荐用户成功开通，立赚佣金");
            }
        });

        // Same handling as the first request, written to the weipinhui item.
        JdBl.getWPHPullNewPrice(getContext(), new JnRequest.BaseCallBack<PullNewPriceBean>() {
            @Override
            public void onSuccess(PullNewPriceBean pullNewPriceBean) {
                if (pullNewPriceBean != null) {
                    PullNewPriceBean.PULLNEWPRICEBean pull_new_price = pullNewPriceBean.getPULL_NEW_PRICE();
                    if (pull_new_price != null) {
                        String pull_new_price_str = pull_new_price.getPULL_NEW_PRICE_STR();
                        if (!TextUtils.isEmpty(pull_new_price_str)) {
                            weipinhuiItemView.setDesc(String.format("推荐用户成功开通，立赚%s元佣金", pull_new_price_str));
                            return;
                        }
                    }
                }
                weipinhuiItemView.setDesc("推荐用户成功开通，立赚佣金");
            }

            @Override
            public void onFailure(String error) {
                weipinhuiItemView.setDesc("推荐用户成功开通，立赚佣金");
            }
        });

        // Same handling again, written to the finance item.
        JdBl.getJDJRPullNewPrice(getContext(), new JnRequest.BaseCallBack<PullNewPriceBean>() {
            @Override
            public void onSuccess(PullNewPriceBean pullNewPriceBean) {
                if (pullNewPriceBean != null) {
                    PullNewPriceBean.PULLNEWPRICEBean pull_new_price = pullNewPriceBean.getPULL_NEW_PRICE();
                    if (pull_new_price != null) {
                        String pull_new_price_str = pull_new_price.getPULL_NEW_PRICE_STR();
                        if (!TextUtils.isEmpty(pull_new_price_str)) {
                            jinrongItemView.setDesc(String.format("推荐用户成功开通，立赚%s元佣金", pull_new_price_str));
                            return;
                        }
                    }
                }
                jinrongItemView.setDesc("推荐用户成功开通，立赚佣金");
            }

            @Override
            public void onFailure(String error) {
                jinrongItemView.setDesc("推荐用户成功开通，立赚佣金");
            }
        });
    }

    private void initViewPager() {
        bannerPagerAdapter = new BannerPagerAdapter(getContext());
        bannerPagerAdapter.setOnItemClickListener(new JnPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so it reflects whichever list
                // setData was last given.
                BannerBean bannerBean = bannerPagerAdapter.getData().get(position);
                // Only banners of type "URL" with non-empty HTML open the detail screen; the
                // default banner has only its logo set.
                if ("URL".equals(bannerBean.getBannerType()) && !TextUtils.isEmpty(bannerBean.getBannerHtml())) {
                    BannerInfoActivity.goThis(getContext(), bannerBean);
                }
            }
        });
        viewPager.setAdapter(bannerPagerAdapter);

        // Advances every 5000 ms, that is every 5 seconds, once the banner callback calls
        // startAutoScroll.
        viewPager.setInterval(5000);
        viewPager.setSwipeScrollDurationFactor(2);
        viewPager.setAutoScrollDurationFactor(2);

        // Density turns dp into pixels: at density 3.0 the dot radius is 12 px and the stroke is 3
        // px.
        float density = JnUtils.getDensity(getActivity());

        cpIndicator.setRadius(4 * density);
        cpIndicator.setPageColor(getActivity().getResources().getColor(R.color.c_white_trans));
        cpIndicator.setFillColor(getActivity().getResources().getColor(R.color.c_white_trans));
        cpIndicator.setStrokeColor(getActivity().getResources().getColor(R.color.c_white_trans));
        cpIndicator.setStrokeWidth(1 * density);
        // The indicator reads the pager's adapter when linked, so this must come after setAdapter.
        cpIndicator.setViewPager(viewPager);
    }

    /**
     * Fetches banners with the application instance as context. On success or failure the pager
     * ends up with at least one banner and starts auto-scrolling.
     */
    private void createBanner() {
        CommonBl.getBannerList(App.mInstance, new JnRequest.BaseCallBack<BannerWrap>() {
            @Override
            public void onSuccess(BannerWrap bannerWrap) {
                bannerList = bannerWrap.getList();
                // An absent or empty list is replaced by the single default banner.
                if (bannerList == null || bannerList.size() == 0) {
                    setDefaultBannerList();
                    if (bannerPagerAdapter != null) {
                        bannerPagerAdapter.setData(bannerList);
                        bannerPagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (bannerPagerAdapter != null) {
                        bannerPagerAdapter.setData(bannerWrap.getList());
                    }
                }
                viewPager.startAutoScroll();
                // The success path also ends any pull-down in progress; the failure path does not.
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(String error) {
                // On failure the default list is used no matter what bannerList held before.
                setDefaultBannerList();
                bannerPagerAdapter.setData(bannerList);
                bannerPagerAdapter.notifyDataSetChanged();
                viewPager.startAutoScroll();
            }
        });
    }

    /**
     * Replaces bannerList with a new one-item list whose only field set is a logo string for a
     * local image; callers then pass the list to the adapter.
     */
    private void setDefaultBannerList() {
        bannerList = new ArrayList<>();

        BannerBean bannerBean = new BannerBean();
        bannerBean.setBannerLogo("image://image_launcher");
        bannerList.add(bannerBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the index banner image registers this listener, so this toast is the only response to a
     * click on it.
     */
    @Override
    public void onClick(View v) {
        showToast("敬请期待");
    }
}
