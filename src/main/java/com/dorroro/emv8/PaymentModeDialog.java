/*
 * Shows a three-button AlertDialog asking whether the card's electronic cash transaction should be
 * used, and lets another thread wait for the answer as an int. run must run on a thread that can
 * show Android dialogs. Each button and the cancel listener store a choice code and then notify
 * lock, which awaitChoice waits on.
 */
package com.dorroro.emv8;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PaymentModeDialog implements Runnable {

    /**
     * The four choice codes are distinct, so the caller can tell each button, a cancel and no
     * answer apart by the returned int.
     */
    private static final int CHOICE_CONFIRM = 1;
    private static final int CHOICE_OFFLINE = 0;
    private static final int CHOICE_CANCEL = -1;
    /**
     * Initial value. It is still returned when the wait times out, or is interrupted, before any
     * button is pressed.
     */
    private static final int CHOICE_NONE = -3;
    final PaymentContext context;
    Object lock;
    volatile int choice;

    PaymentModeDialog(PaymentContext context) {
        this.context = context;
        lock = new Object();
        choice = CHOICE_NONE;
    }

    public int awaitChoice(int timeout) {
        synchronized (lock) {
            try {
                // Checking the choice first means an answer given before this call returns at once
                // instead of waiting out the timeout.
                if (choice == CHOICE_NONE) {
                    lock.wait(timeout);
                }
            } catch (InterruptedException e) {
            }
        }
        return choice;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getHost().getContext());
        builder.setTitle("电子现金交易方式选择")
                .setMessage("卡片支持电子现金交易,是否进行电子现金交易?")
                .setNegativeButton("否(联机)", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        try {
                            choice = CHOICE_OFFLINE;
                        } finally {
                            synchronized (lock) {
                                lock.notify();
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton("是(确认)", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        try {
                            choice = CHOICE_CONFIRM;
                        } finally {
                            synchronized (lock) {
                                lock.notify();
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .setNeutralButton("中止当前交易", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            choice = CHOICE_CANCEL;
                        } finally {
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            choice = CHOICE_CANCEL;
                        } finally {
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }
                }).show();
    }
}
