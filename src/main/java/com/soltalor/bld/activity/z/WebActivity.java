package com.soltalor.bld.activity.z;

import android.content.Context;
import android.content.Intent;

import com.soltalor.bld.activity.jd.JDBaseWebViewActivity;

/**
 * Shows the page at the given url (a trade's contract or agreement page).
 */
public class WebActivity extends JDBaseWebViewActivity {

    public static void goThis(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
