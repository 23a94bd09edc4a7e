/*
 * Shows log lines in a TextView, newest first. appendLog posts each message to the Looper of the
 * thread that created the handler, and handleMessage rewrites the view on that thread. The view
 * keeps the new stamped line plus at most maxLines earlier lines, 20 by default.
 */
package com.dorroro.di;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogTextHandler extends Handler {
    private static DateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");

    public LogTextHandler(TextView textView, int maxLines) {
        super(Looper.myLooper());
        this.textView = textView;
        this.maxLines = maxLines;
    }

    public LogTextHandler(TextView textView) {
        super(Looper.myLooper());
        this.textView = textView;
    }

    public final void appendLog(String msg) {
        Message obtain = Message.obtain();
        obtain.obj = msg;
        sendMessage(obtain);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Lines are split on \r\n. With maxLines 2 and text "b\r\nc\r\nd", the new line comes
        // first, then b and c, and d is dropped.
        Date date = new Date();
        logBuffer.append(dateFormat.format(date)).append(":");
        logBuffer.append(msg.obj);
        String text = textView.getText().toString();
        if (text != null && !"".equals(text)) {
            String[] contents = text.split("\r\n");
            if (contents != null) {
                for (int i = 0; i < maxLines; i++) {
                    if (i >= contents.length) {
                        break;
                    }
                    logBuffer.append("\r\n");
                    logBuffer.append(contents[i]);
                }
            }
        }
        textView.setText(logBuffer.toString());
        // Emptied so the reused buffer starts blank for the next message.
        logBuffer.setLength(0);
    }

    private TextView textView;
    private int maxLines = 20;
    private StringBuffer logBuffer = new StringBuffer();
}
