// Stand-in for com.bigkoo:alertview (not served), shown through the platform's AlertDialog. Buttons
// are numbered as the callers expect: the destructive ones first, then the others; cancel is -1.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        final AlertView self = this;
        final List<String> items = new ArrayList<>();
        if (destructive != null) {
            for (String s : destructive) items.add(s);
        }
        if (others != null) {
            for (String s : others) items.add(s);
        }
        builder = new AlertDialog.Builder(context).setTitle(title);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(self, which);
                }
            }
        };
        if (msg != null && style == Style.Alert && items.size() <= 3) {
            builder.setMessage(msg);
            if (items.size() > 0) builder.setPositiveButton(items.get(0), relay(onItemClickListener, 0));
            if (items.size() > 1) builder.setNeutralButton(items.get(1), relay(onItemClickListener, 1));
            if (items.size() > 2) builder.setNegativeButton(items.get(2), relay(onItemClickListener, 2));
        } else {
            builder.setItems(items.toArray(new String[0]), click);
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, relay(onItemClickListener, -1));
        }
    }

    private DialogInterface.OnClickListener relay(final OnItemClickListener listener, final int position) {
        final AlertView self = this;
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemClick(self, position);
                }
            }
        };
    }

    public void show() {
        builder.show();
    }
}
