package com.soltalor.bld.fragment.me;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.soltalor.bld.activity.me.AboutActivity;
import com.soltalor.bld.activity.me.ModPwdActivity;
import com.soltalor.bld.activity.me.TradeListActivity;
import com.soltalor.bld.activity.wallet.OnlinePayActivity;
import com.soltalor.bld.activity.z.StoreActivity;
import com.soltalor.bld.activity.z.productprice.ProductPriceListAcitivity;
import com.soltalor.bld.activity.z.res.UserallocActivity;
import com.soltalor.bld.base.BaseActivity;
import com.raldazo.jnlibs.adapter.JnItemAdapter;
import com.raldazo.jnlibs.bean.JnItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's menu, read from R.xml.me_link, opens the screen of each entry it is tapped on.
 */
@RunWith(RobolectricTestRunner.class)
public class MeMenuTest {
    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        logIn();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MeFragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        ExpandableListView list = host.findViewById(com.soltalor.bld.R.id.eListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);

        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("order", TradeListActivity.class);
        screens.put("pay", OnlinePayActivity.class);
        screens.put("res", UserallocActivity.class);
        screens.put("store", StoreActivity.class);
        screens.put("productprice", ProductPriceListAcitivity.class);
        screens.put("pwd", ModPwdActivity.class);
        screens.put("about", AboutActivity.class);
        int opened = 0;
        List<?> groups = ((JnItemAdapter.ExListItem) list.getExpandableListAdapter()).getData();
        for (int g = 0; g < groups.size(); g++) {
            List<?> items = (List<?>) groups.get(g);
            for (int c = 0; c < items.size(); c++) {
                String tag = ((JnItemBean.ExListItem) items.get(c)).getTag();
                if (!screens.containsKey(tag)) {
                    continue;
                }
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                list.performItemClick(null, flat, c);
                Intent started = shadowOf(host).getNextStartedActivity();
                assertEquals(tag, screens.get(tag).getName(), started.getComponent().getClassName());
                opened++;
            }
        }
        assertEquals(screens.size(), opened);
    }
}
