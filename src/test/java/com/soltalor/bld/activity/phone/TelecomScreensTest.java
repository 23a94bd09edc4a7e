package com.soltalor.bld.activity.phone;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.home.ChargeActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.fragment.contract.CNPGroupFragment;
import com.soltalor.bld.fragment.contract.ContractFragment;
import com.soltalor.bld.adapter.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The telecom screens: phone top-up amounts for a typed number, and the contract phone screen
 * paging between its contract and bare-phone lists.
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

    @Test
    public void topUpListsTheAmountsForAnElevenDigitNumber() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText("jdtx1234");
        login.findViewById(R.id.bLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.etPayNumber);
        RecyclerView amounts = activity.findViewById(R.id.gvPayItems);
        number.setText("1380000000");
        waitFor(() -> amounts.getAdapter().getItemCount() > 0);
        assertEquals(0, amounts.getAdapter().getItemCount());
        number.setText("13800000000");
        waitFor(() -> amounts.getAdapter().getItemCount() > 0);
        assertEquals(3, amounts.getAdapter().getItemCount());
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
