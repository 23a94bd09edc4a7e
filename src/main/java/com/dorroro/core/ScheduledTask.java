/*
 * Tracks a task's scheduling state, moving from IDLE to SCHEDULED to CANCELLED, together with the
 * TimerTask that currently runs it. TaskScheduler reads and writes both fields while holding lock,
 * so cancelling and rescheduling never interleave. Subclasses supply run and getName.
 */
package com.dorroro.core;

import java.util.TimerTask;

/**
 * 计划任务.
 * 
 * @see java.util.TimerTask
 */
public abstract class ScheduledTask implements Runnable {
    /**
     * 空闲状态.
     */
    static final int STATE_IDLE = 0;

    /**
     * 已安排状态.
     */
    static final int STATE_SCHEDULED = 1;

    /**
     * 已取消状态.
     */
    static final int STATE_CANCELLED = 2;

    /**
     * {@link java.util.TimerTask}实例.
     */
    TimerTask timerTask;

    /**
     * 同步锁.
     */
    final Object lock = new Object();

    /**
     * 状态.
     */
    int state = STATE_IDLE;

    /**
     * 构造<code>ScheduledTask</code>.
     */
    protected ScheduledTask() {
    }

    /**
     * 取得任务的名字.
     * 
     * @return 任务名称
     */
    protected abstract String getName();

    /**
     * 取消此任务.
     * 
     * @return 如果任务安排执行，则返回值为<code>true</code>；否则返回<code>false</code>.
     */
    public boolean cancel() {
        synchronized (lock) {
            // timerTask stays null until the task is first scheduled.
            if (timerTask != null) {
                timerTask.cancel();
            }

            // True only while scheduled, so a second cancel, or cancelling a task that was never
            // scheduled, returns false.
            boolean executed = (state == STATE_SCHEDULED);
            state = STATE_CANCELLED;

            return executed;
        }
    }

    /**
     * 返回下次执行时间.
     * 
     * @return 下一次运行的时间
     */
    public long getNextExecutionTime() {
        synchronized (lock) {
            // Zero means no runner was ever attached.
            return (timerTask == null) ? 0 : timerTask.scheduledExecutionTime();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public abstract void run();
}
