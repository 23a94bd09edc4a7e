package com.soltalor.bld.fragment.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.soltalor.bld.R;

import com.soltalor.bld.activity.me.AboutActivity;
import com.soltalor.bld.activity.me.ModPwdActivity;
import com.soltalor.bld.activity.me.TradeListActivity;
import com.soltalor.bld.activity.wallet.OnlinePayActivity;
import com.soltalor.bld.activity.z.StoreActivity;
import com.soltalor.bld.activity.z.productprice.ProductPriceListAcitivity;
import com.soltalor.bld.activity.z.res.UserallocActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.raldazo.jnlibs.adapter.JnItemAdapter;
import com.raldazo.jnlibs.bean.JnItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.mainTab;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.started;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab of the main screen: the account and the goods count in its header; its menu, read from
 * R.xml.me_link, opens the screen of each entry it is tapped on, and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MeMenuTest {
    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        logIn();
        MeFragment me = mainTab(2, MeFragment.class);
        Activity host = me.getActivity();
        ExpandableListView list = me.getView().findViewById(R.id.eListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("账号：13800000000", ((TextView) me.getView().findViewById(R.id.tvWelcome)).getText().toString());
        // The main screen's count of goods to receive (2 allocations and 1 order) shows on the badge.
        ImageView count = me.getView().findViewById(R.id.iv_count);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertTrue(count.getDrawable() instanceof TextDrawable);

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

        // Logging out, once confirmed, returns to the login screen.
        int logout = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 2));
        list.performItemClick(null, logout, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(host, LoginActivity.class).getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    /**
     * 检查更新 answers from the update server's release record: the same build as this one is the latest, a newer
     * one shows its version and changelog.
     */
    @Test
    public void updateCheckAnswersFromTheReleaseRecord() throws Exception {
        logIn();
        MeFragment me = mainTab(2, MeFragment.class);
        ExpandableListView list = me.getView().findViewById(R.id.eListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        int upgrade = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1));
        list.performItemClick(null, upgrade, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "已是最新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        java.io.File release = java.io.File.createTempFile("release", ".json");
        release.deleteOnExit();
        java.nio.file.Files.write(release.toPath(), "{\"versionShort\": \"1.2.0\", \"build\": \"30\", \"changelog\": \"新增流量包\"}".getBytes("UTF-8"));
        System.setProperty("fir.release", release.getPath());
        try {
            list.performItemClick(null, upgrade, 1);
            waitFor(() -> texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本1.2.0已发布|新增流量包|"));
        } finally {
            System.clearProperty("fir.release");
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
