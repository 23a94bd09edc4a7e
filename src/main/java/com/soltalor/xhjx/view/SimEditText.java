/*
 * An EditText that accepts digits only on a single line and, as the user types, groups a SIM
 * number into blocks of four separated by spaces. getSimText returns the text with the spaces
 * removed.
 */
package com.soltalor.xhjx.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class SimEditText extends EditText {

    private String addString = " ";

    /**
     * Guards against the nested onTextChanged that setText causes from inside the watcher.
     */
    private boolean isRun = false;  //判断是否开启

    public SimEditText(Context context) {
        super(context);
        init();
    }

    public SimEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SimEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public String getSimText() {
        CharSequence t = super.getText();

        if (TextUtils.isEmpty(t)) return "";

        // Unlike getPhoneText, the result is not trimmed.
        return t.toString().replaceAll(addString, "");
    }

    private void init() {
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The limit counts the inserted spaces. Formatted with a space every four digits, 23
        // characters hold 19 digits.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Calling setText below fires this callback again synchronously. That nested call
                // only resets the flag and returns.
                if (isRun) {
                    isRun = false;
                    return;
                }

                isRun = true;

                String sss = s.toString().replace(" ", "");
                String str = "";
                int XXX = 0;
                // For example, "12345678" becomes "1234 5678": the loop stops when at most four
                // digits are left, so no trailing space is added.
                while (XXX + 4 < sss.length()) {
                    str += sss.substring(XXX, XXX + 4) + addString;
                    XXX += 4;
                }
                str += sss.substring(XXX, sss.length());
                SimEditText.this.setText(str);
                // After each reformat the cursor moves to the end.
                SimEditText.this.setSelection(str.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
