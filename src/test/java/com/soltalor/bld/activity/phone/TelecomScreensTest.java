package com.soltalor.bld.activity.phone;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.soltalor.bld.R;
import com.soltalor.bld.fragment.contract.CNPGroupFragment;
import com.soltalor.bld.fragment.contract.ContractFragment;
import com.soltalor.bld.adapter.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The telecom screens: the contract phone screen pages between its contract and bare-phone lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TelecomScreensTest {

    @Test
    public void contractPhoneShowsContractAndBarePhoneTabs() {
        ContractPhoneActivity activity = Robolectric.buildActivity(ContractPhoneActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tbl_contract_phone);
        ViewPager pager = activity.findViewById(R.id.vp_contract_phone);
        assertEquals(2, tabs.getTabCount());
        assertEquals("合约", tabs.getTabAt(0).getText().toString());
        assertEquals("裸机", tabs.getTabAt(1).getText().toString());
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof ContractFragment);
        assertTrue(adapter.getItem(1) instanceof CNPGroupFragment);
    }
}
