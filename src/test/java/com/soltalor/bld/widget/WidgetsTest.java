package com.soltalor.bld.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the app's own widgets: the amount picker's bounds, the money amount filter, the
 * search bar and the refresh started by code.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void amountStaysBetweenOneAndTheStock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AmountView amount = new AmountView(activity);
        amount.goods_storage = 2;
        final List<Integer> changes = new ArrayList<>();
        amount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int value) {
                changes.add(value);
            }
        });
        View minus = amount.getChildAt(0);
        EditText field = (EditText) amount.getChildAt(1);
        View plus = amount.getChildAt(2);

        minus.performClick();
        plus.performClick();
        plus.performClick();
        assertEquals("2", field.getText().toString());
        field.setText("9");
        assertEquals("2", field.getText().toString());
        assertEquals("[2, 2]", changes.toString());
        // a number past int's range is clamped too
        field.setText("99999999999");
        assertEquals("2", field.getText().toString());
    }

    @Test
    public void amountFilterTakesMoneyOnly() {
        NumRangeInputFilter filter = new NumRangeInputFilter();
        SpannableStringBuilder typed = new SpannableStringBuilder("12.3");
        assertNull(filter.filter("4", 0, 1, typed, 4, 4));
        assertEquals("", filter.filter("5", 0, 1, new SpannableStringBuilder("12.34"), 5, 5).toString());
        assertEquals("", filter.filter("a", 0, 1, typed, 4, 4).toString());
        assertEquals("", filter.filter(".", 0, 1, typed, 4, 4).toString());
    }

    @Test
    public void searchBarHandsTheTrimmedKeywordAndBackCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JdSearchView search = new JdSearchView(activity);
        final List<String> keywords = new ArrayList<>();
        search.setSearchListneter(new JdSearchView.SearchListenter() {
            @Override
            public void back(String s) {
                keywords.add(s);
            }
        });
        search.setBackFinish(activity);
        ((EditText) search.getChildAt(1)).setText(" 133 ");
        search.getChildAt(2).performClick();
        assertEquals("[133]", keywords.toString());
        search.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoRefreshShowsSpinnerAndCallsListenerSetAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoRefreshSwipeRefreshLayout layout = new AutoRefreshSwipeRefreshLayout(activity);
        activity.setContentView(layout);
        final int[] refreshes = {0};
        layout.autoRefresh();
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());
    }
}
