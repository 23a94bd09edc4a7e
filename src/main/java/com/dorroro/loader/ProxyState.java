package com.dorroro.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** What a service proxy was bound to and the values that were set through it. */
public class ProxyState {
    private Context context;
    private final List<Object> values = new ArrayList<Object>();

    public void bind(Context context) {
        this.context = context;
    }

    public void record(Object value) {
        values.add(value);
    }
}
