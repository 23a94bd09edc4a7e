package com.melvera.sdkx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The SDK's dialog: a loading spinner with a message (Type.LOADING), a custom view with a
 * negative and a positive button below it (Type.NORMAL), or a custom view alone (Type.NOBOTTOM).
 */
public class CMDialog extends Dialog {

    public enum Type {
        NORMAL, LOADING, NOBOTTOM
    }

    private CMDialog(Context context) {
        super(context);
    }

    /** Shows the dialog and returns it. */
    public CMDialog display() {
        show();
        return this;
    }

    public static class Builder {
        private final Context context;
        private Type type = Type.NORMAL;
        private String message;
        private View customView;
        private boolean cancelable = true;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setCancelAble(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CMDialog build() {
            final CMDialog dialog = new CMDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            if (type == Type.LOADING) {
                root.addView(new ProgressBar(context));
                TextView text = new TextView(context);
                text.setText(message);
                root.addView(text);
                dialog.setCancelable(false);
            } else {
                if (customView != null) {
                    root.addView(customView);
                } else if (message != null) {
                    TextView text = new TextView(context);
                    text.setText(message);
                    root.addView(text);
                }
                if (type == Type.NORMAL) {
                    LinearLayout bottom = new LinearLayout(context);
                    addButton(dialog, bottom, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
                    addButton(dialog, bottom, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
                    root.addView(bottom);
                }
                dialog.setCancelable(cancelable);
            }
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final CMDialog dialog, LinearLayout bottom, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            bottom.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
