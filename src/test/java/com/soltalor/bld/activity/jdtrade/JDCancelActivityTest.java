package com.soltalor.bld.activity.jdtrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.bean.jdtrade.JDTradeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancelling a JD pre-trade at the backend stand-in: the note is required, the accepted request is
 * reported to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class JDCancelActivityTest {
    @Before
    public void login() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText("jdtx1234");
        login.findViewById(R.id.bLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void cancelNeedsANoteAndReportsTheAcceptedRequest() throws Exception {
        JDTradeBean.PreTradeBean trade = new JDTradeBean.PreTradeBean();
        set(trade, "TRADE_NO", "T0001");
        set(trade, "SERIAL_NUMBER", "13312345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDCancelActivity.class).putExtra("JDCancelActivity", trade);
        JDCancelActivity activity = Robolectric.buildActivity(JDCancelActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tvBase)).getText().toString().contains("T0001"));

        click(activity, R.id.btn_submit);
        assertEquals("必须填写撤单说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edit_remark_input)).setText("号码无法开通");
        click(activity, R.id.btn_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static void set(Object target, String name, String value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Each click starts with ButterKnife's debouncing enabled, as after a frame on a device. */
    private static void click(Activity activity, int id) throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        activity.findViewById(id).performClick();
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
