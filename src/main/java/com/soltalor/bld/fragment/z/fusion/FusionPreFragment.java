/*
 * Collects a pre-trade request for a combined broadband order, sends it through BroadBandBl, then
 * opens TradeInfoActivity with the returned trade number. A segmented selector swaps one of two
 * child fragments into the business_part container: one for a new address and one for an existing
 * broadband account. Each child fragment is found again by its tag after recreation. A list of
 * extra numbers lives in NumberAddAdapter, which grows and shrinks on NumberCountChangeEvent posts
 * received while the view exists. On submit, the numbers are checked and joined, then the active
 * child fragment's fields are checked in order, and the first problem stops the submit with a
 * toast.
 */
package com.soltalor.bld.fragment.z.fusion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.adapter.fusion.numberadd.NumberAddAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionPreSubmitBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.event.z.NumberCountChangeEvent;
import com.soltalor.bld.fragment.z.fusion.fragment.BroadBandInputAddressFragment;
import com.soltalor.bld.fragment.z.fusion.fragment.BroadBandInputAdslInforFragment;
import com.raldazo.jnlibs.single.JnRequest;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FusionPreFragment extends BaseFragment {


    /**
     * Tags for finding each child fragment in the child FragmentManager, so a fragment the manager
     * restored after recreation is reused instead of a second copy being added.
     */
    private static final String TAG_FUSION_NEW = "TAG_FUSION_NEW";
    private static final String TAG_FUSION_OLD = "TAG_FUSION_OLD";
    /**
     * Bundle key for the checked selector id, written in onSaveInstanceState and read in
     * onActivityCreated.
     */
    private static final String KEY_CHECKED_ID = "KEY_CHECKED_ID";
    private RecyclerView rvOldNumber;
    private NumberAddAdapter oldNumberAdapter;
    private Button submit;
    private EditText remark;
    private SegmentedGroup sgSelectKind;
    /**
     * Cached child fragments. They start null after recreation, so readers fall back to a tag
     * lookup.
     */
    private BroadBandInputAddressFragment broadBandInputAddressFragment;
    private BroadBandInputAdslInforFragment broadBandInputAdslInforFragment;
    private Spinner systerms;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fusion_pre_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOldNumber = view.findViewById(R.id.rv_old_number);
        submit = view.findViewById(com.soltalor.jdtx.R.id.submit);
        remark = view.findViewById(R.id.remark);
        sgSelectKind = view.findViewById(R.id.sgSelectKind);
        systerms = view.findViewById(R.id.systems);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard matters because registering the same subscriber twice makes EventBus throw. It
        // pairs with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rvOldNumber.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOldNumber.setAdapter(oldNumberAdapter);
        // The listener is installed before the initial check below, so that check can fire it and
        // put the matching child fragment into business_part.
        sgSelectKind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.selectKind1:
                        // Reuse the fragment already held under this tag if there is one; replace
                        // then swaps out whatever the container showed before.
                        broadBandInputAddressFragment = (BroadBandInputAddressFragment) getChildFragmentManager().findFragmentByTag(TAG_FUSION_NEW);
                        if (broadBandInputAddressFragment == null) {
                            broadBandInputAddressFragment = new BroadBandInputAddressFragment();
                        }
                        getChildFragmentManager().beginTransaction().replace(R.id.business_part, broadBandInputAddressFragment, TAG_FUSION_NEW).commit();
                        break;
                    case R.id.selectKind2:
                        broadBandInputAdslInforFragment = (BroadBandInputAdslInforFragment) getChildFragmentManager().findFragmentByTag(TAG_FUSION_OLD);
                        if (broadBandInputAdslInforFragment == null) {
                            broadBandInputAdslInforFragment = new BroadBandInputAdslInforFragment();
                        }
                        getChildFragmentManager().beginTransaction().replace(R.id.business_part, broadBandInputAdslInforFragment, TAG_FUSION_OLD).commit();
                        break;
                }
            }
        });

        // On recreation the saved id is restored. getInt yields 0 when the key is absent, and any
        // exception from check is swallowed, leaving the selector unchanged.
        if (savedInstanceState != null) {
            try {
                sgSelectKind.check(savedInstanceState.getInt(KEY_CHECKED_ID));
            } catch (Exception e) {
                //do nothing
            }
        } else {
            // A first start defaults to the new-address form.
            sgSelectKind.check(R.id.selectKind1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here rather than with the view, so the number list is not reset
        // when only the view is rebuilt.
        oldNumberAdapter = new NumberAddAdapter();
    }


    @Override
    public void onDestroyView() {
        // This undoes the registration made in onActivityCreated, so events stop reaching the
        // adapter once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // The toolbar home button closes the screen through the base class finish instead of
            // the default handling.
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Subscribe
    public void onNumberCountChangeEvent(NumberCountChangeEvent numberCountChangeEvent) {
        // An add event appends a row; any other event removes the row at the event's position.
        if (numberCountChangeEvent.isAdd()) {
            oldNumberAdapter.add();
        } else {
            oldNumberAdapter.remove(numberCountChangeEvent.getPosition());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Remember the selected kind so it can be restored in onActivityCreated
        if (sgSelectKind != null) {
            // sgSelectKind is null only if onViewCreated never ran for this instance, and then
            // nothing is written.
            outState.putInt(KEY_CHECKED_ID, sgSelectKind.getCheckedRadioButtonId());
        }
    }


    @OnClick(com.soltalor.jdtx.R.id.submit)
    public void onViewClicked() {
        // Each non-blank entry must be exactly 11 characters, or the submit stops with a toast
        // naming it. Blank entries skip that check and are still joined, so entries A, empty and B
        // give "A,,B".
        int size = oldNumberAdapter.getNumberList().size();
        String number = "";
        for (int i = 0; i < size; i++) {
            String s = oldNumberAdapter.getNumberList().get(i);
            if (!TextUtils.isEmpty(s.toString())) {
                if (s.length() != 11) {
                    showToast("[" + s + "]格式不正确");
                    return;
                }
            }
            // Comma-joins the entries with no leading comma: one entry gives just that entry, and
            // zero entries give an empty string.
            if (i == 0) {
                number += s;
            } else {
                number += "," + s;
            }
        }
        // Only the two known ids submit. Any other checked id, including -1 for none, ends the
        // method after the number check.
        switch (sgSelectKind.getCheckedRadioButtonId()) {
            case R.id.selectKind1:
                // The cached field is null after recreation even though the child fragment was
                // restored, so it is looked up by tag. With no fragment at all, the click is
                // ignored without a message.
                if (broadBandInputAddressFragment == null) {
                    broadBandInputAddressFragment = (BroadBandInputAddressFragment) getChildFragmentManager().findFragmentByTag(TAG_FUSION_NEW);
                    if (broadBandInputAddressFragment == null) {
                        return;
                    }
                }
                // provinceCode and eparchyCode are passed on unchecked. District, community, door
                // number and address must each be non-empty, checked in that order, and the first
                // empty one stops the submit with a toast.
                String provinceCode = broadBandInputAddressFragment.getProvinceCode();
                String eparchyCode = broadBandInputAddressFragment.getEparchyCode();
                String regionCode = broadBandInputAddressFragment.getRegionCode();
                if (TextUtils.isEmpty(regionCode)) {
                    showToast("请选择所在区");
                    return;
                }
                String community = broadBandInputAddressFragment.getCommunity();
                if (TextUtils.isEmpty(community)) {
                    showToast("请输入小区");
                    return;
                }
                String doorNumber = broadBandInputAddressFragment.getDoorNumber();
                if (TextUtils.isEmpty(doorNumber)) {
                    showToast("请输入门牌号");
                    return;
                }
                String address = broadBandInputAddressFragment.getAddress();
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入蓝牌地址");
                    return;
                }
                // Both callbacks hide the loading indicator, so either outcome of the request
                // clears it.
                showLoading();

                BroadBandBl.fusionSubmitPreTrade(provinceCode, eparchyCode, regionCode, community, address, doorNumber, number, remark.getText().toString(), new JnRequest.BaseCallBack<FusionPreSubmitBean>() {
                    @Override
                    public void onSuccess(FusionPreSubmitBean fusionPreSubmitBean) {
                        hideLoading();
                        // The reply can arrive after the fragment has left its activity. With no
                        // activity there is no context for the Intent, so the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), TradeInfoActivity.class);
                        intent.putExtra("tradeNo", fusionPreSubmitBean.getTRADE_NO());
                        // The trade number goes to TradeInfoActivity under the tradeNo extra, and
                        // this screen then closes.
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });

                break;
            case R.id.selectKind2:
                // Same tag fallback as the address branch.
                if (broadBandInputAdslInforFragment == null) {
                    broadBandInputAdslInforFragment = (BroadBandInputAdslInforFragment) getChildFragmentManager().findFragmentByTag(TAG_FUSION_OLD);
                    if (broadBandInputAdslInforFragment == null) {
                        return;
                    }
                }
                // Broadband number, landline number, ID number and name are required in that
                // order; the first empty one stops the submit with a toast.
                String adslNumber = broadBandInputAdslInforFragment.getAdslNumber();
                if (TextUtils.isEmpty(adslNumber)) {
                    showToast("请输入宽带号");
                    return;
                }

                String phoneNumber = broadBandInputAdslInforFragment.getPhoneNumber();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("请输入固话号");
                    return;
                }

                String psptNo = broadBandInputAdslInforFragment.getPsptNo();
                if (TextUtils.isEmpty(psptNo)) {
                    showToast("请输入身份证号");
                    return;
                }

                String name = broadBandInputAdslInforFragment.getName();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }

                showLoading();
                // This overload takes the account details instead of an address; its callbacks
                // behave as in the address branch.
                BroadBandBl.fusionSubmitPreTrade(adslNumber, phoneNumber, name, psptNo, number, remark.getText().toString(), new JnRequest.BaseCallBack<FusionPreSubmitBean>() {
                    @Override
                    public void onSuccess(FusionPreSubmitBean fusionPreSubmitBean) {
                        hideLoading();
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), TradeInfoActivity.class);
                        intent.putExtra("tradeNo", fusionPreSubmitBean.getTRADE_NO());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });

                break;
        }

    }
}
