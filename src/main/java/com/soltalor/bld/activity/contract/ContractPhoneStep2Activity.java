/*
 * Shows the second step of a contract-phone flow as a toolbar with a back arrow over a tab strip
 * bound to a view pager of fragments. The activity listens on the default EventBus for FinishEvent
 * so another screen can close it. It registers in onCreate, and in onDestroy it unregisters and
 * cancels the serial-number check request tied to this activity.
 */
package com.soltalor.bld.activity.contract;

import android.content.Intent;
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
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.bld.event.FinishEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractPhoneStep2Activity extends BaseActivity {

    @BindView(R.id.tb_c_step_2)
    Toolbar tbCStep2;
    @BindView(R.id.tl_c_step_two)
    TabLayout tlCStepTwo;
    @BindView(R.id.vp_c_step_two)
    ViewPager vpCStepTwo;

    TabPagerAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_step_2);
        // Binding must come before any use of the annotated toolbar, tab and pager fields, which
        // are null until then.
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);
        ContractPhoneBean group = (ContractPhoneBean) getIntent().getSerializableExtra("group");

        tbCStep2.setTitle(getTitle());
        tbCStep2.setTitleTextColor(Color.WHITE);
        setSupportActionBar(tbCStep2);
        tbCStep2.setNavigationIcon(R.mipmap.back);
        tbCStep2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Fragment> list = new ArrayList<>();

        fragmentAdapter = new TabPagerAdapter(getSupportFragmentManager(), list);
        vpCStepTwo.setAdapter(fragmentAdapter);
        // setupWithViewPager builds one tab per adapter page, so the tab count follows the
        // fragment list size.
        tlCStepTwo.setupWithViewPager(vpCStepTwo);

        // Relabels each tab created from the pager; the bound keeps getTabAt within the tabs that
        // exist.
        for (int i = 0; i < list.size(); i++) {
            tlCStepTwo.getTabAt(i).setText("业务办理");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //接收事件
    @Subscribe
    public void onFinishEvent(FinishEvent finishEvent) {
        // Runs for any FinishEvent posted to the default bus while registered, letting a later
        // step close this screen.
        finish();
    }


    @Override
    protected void onDestroy() {
        // Cancels the request tied to this activity and endpoint path, then drops the bus
        // registration before base teardown.
        XdRequest.cancel(this,"contractolduser/checkSerialNumberInfo");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
