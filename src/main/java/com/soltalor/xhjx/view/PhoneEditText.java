/*
 * An EditText that accepts digits only on a single line and, as the user types, groups a phone
 * number with spaces. A leading run of three digits is followed by groups of four. getPhoneText
 * returns the digits with the spaces removed.
 */
package com.soltalor.xhjx.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneEditText extends EditText {

    /**
     * This separator is used both to format the text and to strip it in getPhoneText.
     */
    private String addString = " ";

    /**
     * Guards against the nested onTextChanged that setText causes from inside the watcher.
     */
    private boolean isRun = false;  //判断是否开启

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public String getPhoneText() {
        CharSequence t = super.getText();

        if (TextUtils.isEmpty(t)) return "";

        // replaceAll reads the separator as a regular expression, which is fine for a single
        // space. The text is also trimmed.
        return t.toString().replaceAll(addString, "").trim();
    }

    private void init() {
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_NUMBER);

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

                // Existing spaces are removed so that each edit regroups from the plain digits.
                String sss = s.toString().replace(" ", "");
                String str = "";
                int XXX = 0;
                // A number starting with 0 gets no spaces at all. For example, "13812345678"
                // becomes "138 1234 5678", and "1381" becomes "138 1".
                if (!sss.startsWith("0")) {
                    if (3 < sss.length()) {
                        str += sss.substring(0, 3) + addString;
                        XXX = 3;
                    }
                    // The loop stops when at most four digits are left, so the text never ends
                    // with a space.
                    while (XXX + 4 < sss.length()) {
                        str += sss.substring(XXX, XXX + 4) + addString;
                        XXX += 4;
                    }
                }
                str += sss.substring(XXX, sss.length());
                PhoneEditText.this.setText(str);
                // After each reformat the cursor moves to the end.
                PhoneEditText.this.setSelection(str.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
