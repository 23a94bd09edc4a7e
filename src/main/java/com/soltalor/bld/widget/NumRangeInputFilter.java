package com.soltalor.bld.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount field take only a money amount: digits with at most one point and two decimals.
 */
public class NumRangeInputFilter implements InputFilter {
    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + DECIMALS + "})?")) {
            return "";
        }
        return null;
    }
}
