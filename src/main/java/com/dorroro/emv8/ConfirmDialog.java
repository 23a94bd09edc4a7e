/*
 * Shows an AlertDialog with one or two buttons and lets another thread block until the user
 * answers or a timeout passes. run builds and shows the dialog, so it has to run on a thread that
 * can show Android dialogs. awaitConfirmation runs on the waiting thread, and the two threads
 * share lock and the volatile confirmed flag.
 */
package com.dorroro.emv8;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ConfirmDialog implements Runnable {
    final PaymentContext context;
    Object lock;
    volatile boolean confirmed = false;
    private String title;
    private String message;
    /**
     * Index 0 labels the positive button. Index 1 is read only when showNegative is true, so a
     * one-element array is enough without a negative button.
     */
    private String[] buttons;
    private boolean showNegative = true;

    public ConfirmDialog(PaymentContext context,
                         String title,
                         String[] buttons, String message,
                         boolean showNegative) {
        this.context = context;
        this.lock = new Object();
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.showNegative = showNegative;
    }

    /**
     * Waits on every call without first checking for an answer, then returns confirmed, which is
     * true only once the positive button has been clicked. The negative button, a cancel or a
     * timeout before any click all give false, and a timeout of 0 waits with no limit.
     */
    public boolean awaitConfirmation(int timeout) {
        synchronized (lock) {
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
            }
        }
        return confirmed;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getHost().getContext());
        builder
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        try {
                            confirmed = true;
                        } finally {
                            synchronized (lock) {
                                lock.notify();
                            }
                            dialog.dismiss();
                        }
                    }
                });
        if (showNegative) {
            builder.setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    try {
                        confirmed = false;
                    } finally {
                        synchronized (lock) {
                            lock.notify();
                        }
                        dialog.dismiss();
                    }
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel leaves confirmed unchanged, so the waiter sees false unless the positive
                // button was already pressed.
                synchronized (lock) {
                    lock.notify();
                }
            }
        });
        builder.show();
    }
}
