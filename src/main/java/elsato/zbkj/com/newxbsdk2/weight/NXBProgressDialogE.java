package elsato.zbkj.com.newxbsdk2.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A waiting dialog: a spinner, its message and a close button that dismisses it and tells the callback. */
public class NXBProgressDialogE extends Dialog {
    private final TextView message;
    private NXBDialogCallback closeCallback;

    public NXBProgressDialogE(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        layout.addView(message);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(20, 20, 20, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeCallback != null) {
                    closeCallback.onCallback();
                }
            }
        });
        layout.addView(close);
        setContentView(layout);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setOnCloseButtonCallback(NXBDialogCallback callback) {
        closeCallback = callback;
    }
}
