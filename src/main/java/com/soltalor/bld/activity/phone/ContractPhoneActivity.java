/*
 * Shows a phone screen: a toolbar whose navigation icon closes it, and a ViewPager with
 * ContractFragment and CNPGroupFragment pages linked to a TabLayout. The activity registers on the
 * default EventBus in onCreate and unregisters in onDestroy. In between, any posted FinishEvent
 * closes it.
 */
package com.soltalor.bld.activity.phone;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.event.FinishEvent;
import com.soltalor.bld.fragment.contract.CNPGroupFragment;
import com.soltalor.bld.fragment.contract.ContractFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractPhoneActivity extends BaseActivity {

    @BindView(R.id.tb_contract_phone)
    Toolbar tbContractPhone;
    @BindView(R.id.tbl_contract_phone)
    TabLayout tblContractPhone;
    @BindView(R.id.vp_contract_phone)
    ViewPager vpContractPhone;

    /**
     * Built without titles, so the tab texts are filled in by hand after the tabs exist.
     */
    private TabPagerAdapter viewPagerAdapter;

    /**
     * EventBus calls this for each FinishEvent posted while the activity is registered, which lets
     * other screens close this one. The event's contents are not used.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent evemt) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_phone);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy. Without that unregister, the default bus would
        // go on referencing and calling a destroyed activity.
        EventBus.getDefault().register(this);

        tbContractPhone.setTitle("手机");
        tbContractPhone.setTitleTextColor(Color.WHITE);
        setSupportActionBar(tbContractPhone);
        tbContractPhone.setNavigationIcon(R.mipmap.back);
        tbContractPhone.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        ContractFragment contractFragment = new ContractFragment();
        CNPGroupFragment cNPGroupFragment = new CNPGroupFragment();
        fragments.add(contractFragment);
        fragments.add(cNPGroupFragment);
        viewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

        vpContractPhone.setAdapter(viewPagerAdapter);
        tblContractPhone.setupWithViewPager(vpContractPhone);
        String[] tabTexts = new String[]{"合约", "裸机"};
        // The bound of 2 matches both the fragment count and tabTexts. The tabs come from
        // setupWithViewPager above, so a smaller page count would make getTabAt return null here.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tabAt = tblContractPhone.getTabAt(i);
            tabAt.setText(tabTexts[i]);
        }
        // The whole state list is passed at once, so the resource decides the text colour for each
        // tab state.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.contract_phone_tab_color_state_list);
        tblContractPhone.setTabTextColors(colorStateList);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops FinishEvent delivery before teardown
        // proceeds.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
