/*
 * Runs a photo-upload screen for one trade. The trade number comes from the launching intent, and
 * a PhotoUpdataZFragment is placed in the image frame. The screen then fetches the trade's info,
 * and from its system code, trade type and product code it fetches the approval flag that decides
 * whether the image list is shown and what the fragment displays. Each file the fragment reports
 * is stored into a TradePhotoUpdataBean under its media type. The toolbar's update action submits
 * that bean's map together with the trade number. The two loads are chained: the flag request
 * starts only after trade info arrives, and a missing trade or a failed info load closes the
 * screen.
 */
package com.soltalor.bld.activity.z;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.me.trade.TradeInfoWrap;
import com.soltalor.bld.bean.z.submit.TradePhotoUpdataBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class ImgListUpdataActivity extends BaseActivity {

    /**
     * Intent extra key written by both launchers and read back in onCreate.
     */
    private static final String TRADE_NO = "TRADE_NO";

    @BindView(com.soltalor.jdtx.R.id.tool_bar) Toolbar toolBar;
    @BindView(R.id.tv_trade_info) TextView tvTradeInfo;
    @BindView(R.id.fl_img_list) FrameLayout flImgList;

    private String tradeNo;
    /**
     * Holds the approval flag bean and the files collected so far, keyed by media type; its map is
     * what the update action submits.
     */
    private TradePhotoUpdataBean photoUpdataBean;
    /**
     * Created once in onCreate; it reports each uploaded file back through the callback set there.
     */
    private PhotoUpdataZFragment fragment;


    /**
     * Launches this screen for a result, for callers that want the RESULT_OK handed over after a
     * successful submission.
     */
    public static void startThisForResult(Activity activity, String tradeNo, int requestCode) {
        Intent intent = new Intent(activity, ImgListUpdataActivity.class);
        intent.putExtra(TRADE_NO, tradeNo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as startThisForResult, but the caller gets no result back.
     */
    public static void startThis(Activity activity, String tradeNo) {
        Intent intent = new Intent(activity, ImgListUpdataActivity.class);
        intent.putExtra(TRADE_NO, tradeNo);
        activity.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds action_updata, which the toolbar listener set in
        // initToolbar handles.
        getMenuInflater().inflate(R.menu.menu_img_updata, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_list_updata);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initToolbar uses the bound toolBar field.
        initToolbar();

        tradeNo = getIntent().getStringExtra(TRADE_NO);
        // The bean and fragment are created before the fragment is added and before any network
        // callback writes to them.
        photoUpdataBean = new TradePhotoUpdataBean();
        fragment = new PhotoUpdataZFragment();

        fragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override public void onSuccess(String mediaType, String file) {
                // Each file the fragment reports is stored in the bean under its media type, ready
                // for submission.
                photoUpdataBean.putValue(mediaType, file);
            }
        });
        // The fragment is added empty, before trade info loads; it gets its content later through
        // refresh.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_img_list, fragment)
                .commit();

        // The loading indicator stays up across both chained requests and is hidden in the
        // approval-flag callbacks or when the info has no trade.
        showLoading();
        CommonBl.getTradeInfo(this, tradeNo, new JnRequest.BaseCallBack<TradeInfoWrap>() {
            @Override public void onSuccess(final TradeInfoWrap infoWrap) {
                final TradeInfoBean tradeInfoBean = infoWrap.getTrade();
                // A response without a trade closes the screen, since there is nothing to load
                // photos for.
                if (tradeInfoBean != null) {
                    PhotoUpdataBl.getTradeApproveFlag(
                            tradeInfoBean.getSYS_CODE(),
                            tradeInfoBean.getTRADE_TYPE(),
                            tradeInfoBean.getPRODUCT_CODE(),
                            new JnRequest.BaseCallBack<TradeApproveFlagBean>() {

                                @Override public void onSuccess(TradeApproveFlagBean tradeApproveFlagBean) {
                                    hideLoading();
                                    // The flag is stored before the list check, so the bean
                                    // carries it even when no image list is shown.
                                    photoUpdataBean.setTradeBean(tradeApproveFlagBean);
                                    // A null list hides the image frame. Otherwise the frame is
                                    // shown and the fragment is refreshed with the flag and the
                                    // trade's product code.
                                    if (tradeApproveFlagBean.getLIST() != null) {
                                        flImgList.setVisibility(View.VISIBLE);
                                        // Exceptions from refresh are only printed, so a bad
                                        // payload leaves the screen open with the frame visible.
                                        try {
                                            fragment.refresh(tradeApproveFlagBean,tradeInfoBean.getPRODUCT_CODE());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        flImgList.setVisibility(View.GONE);
                                    }
                                }

                                @Override public void onFailure(String msg) {
                                    hideLoading();
                                    showToast(msg);
                                }
                            });
                } else {
                    hideLoading();
                    finish();
                }
            }

            // If trade info cannot be loaded, the message is shown and the screen closes.
            @Override public void onFailure(String msg) {
                showToast(msg);
                finish();
            }
        });
    }

    private void initToolbar() {
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                final int id = item.getItemId();
                // Only action_updata triggers a submission; it sends the trade number with
                // whatever files the bean has collected at that moment.
                if (id == R.id.action_updata) {
                    showLoading();
                    PhotoUpdataBl.submitApproveTradeInfo(
                            tradeNo, photoUpdataBean.getMap(), new JnRequest.BaseCallBack<BaseBean>() {
                                @Override public void onSuccess(BaseBean entity) {
                                    // On success the response description is passed along with
                                    // RESULT_OK.
                                    showToastWithPositiveFinish(entity.getDesc(), RESULT_OK);
                                }

                                @Override public void onFailure(String msg) {
                                    showToast(msg);
                                }
                            }
                    );
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        toolBar.setNavigationIcon(R.mipmap.back);
        // The back arrow closes the screen without setting a result.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }

        });
    }

    /**
     * Only delegates to the superclass; this screen handles no results itself.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
