/*
 * Runs ScheduledTask instances on daemon java.util.Timer threads at the dates their Trigger
 * yields. schedule picks either the shared default scheduler or a new dedicated one. scheduleTask
 * then asks the trigger for the first date and wraps the task in a TaskRunner. After every run,
 * TaskRunner calls reschedule, which asks the same trigger again. A null date from the trigger
 * cancels the task instead. Task state and runner are changed only under the task's lock.
 */
package com.dorroro.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 预定任务调度器.
 * <p>
 * 在指定的时间触发<code>ScheduledTask</code>的异步执行.
 * <p>
 *
 * @see ScheduledTask
 */
public class TaskScheduler {
    /**
     * 默认的计划任务器实例.
     */
    private static TaskScheduler instance = new TaskScheduler();

    /**
     * 非默认的计划任务相关附加器.
     */
    private static List extraSchedulers = new ArrayList();

    /**
     * <code>commons-logging</code>日志记录器.
     */
    private static Log LOG = LogFactory.getLog(TaskScheduler.class);

    /**
     * {@link java.util.Timer}实例.
     */
    private final Timer timer = new Timer(true);

    /**
     * 构造默认的TaskScheduler.
     */
    private TaskScheduler() {
    }

    /**
     * 取消所有计划任务.
     */
    public static void shutdownAll() {
        // After Timer.cancel a timer accepts no new tasks, so scheduling afterwards throws
        // IllegalStateException.
        instance.cancel();

        for (Iterator it = extraSchedulers.iterator(); it.hasNext();)
            ((TaskScheduler) it.next()).cancel();
    }

    /**
     * 安排一个即将执行的计划任务
     * 
     * @param task
     *            计划任务
     * @param trigger
     *            下次执行安排
     */
    private void scheduleTask(ScheduledTask task, Trigger trigger) {
        Date date = trigger.nextTime();

        if (date == null) {
            task.cancel();

            return;
        }

        LOG.debug("添加计划任务：" + task.getName());

        synchronized (task.lock) {
            // A task may be scheduled only once; a cancelled task cannot be scheduled again
            // through this path.
            if (task.state != ScheduledTask.STATE_IDLE) {
                throw new IllegalStateException(
                    "Task already scheduled or cancelled");
            }

            task.state = ScheduledTask.STATE_SCHEDULED;
            task.timerTask = new TaskRunner(this, task, trigger);
            timer.schedule(task.timerTask, date);
        }
    }

    /**
     * 安排计划任务.
     * 
     * @param task
     *            计划任务
     * @param trigger
     *            下次执行定时器
     * @param dedicated
     *            标记是否为独立执行
     */
    public static void schedule(ScheduledTask task, Trigger trigger,
        boolean dedicated) {
        TaskScheduler scheduler;

        if (dedicated) {
            // Each dedicated scheduler owns its own timer thread, so a slow task there does not
            // delay tasks on other schedulers.
            scheduler = new TaskScheduler();
            extraSchedulers.add(scheduler);
        } else {
            scheduler = instance;
        }

        scheduler.scheduleTask(task, trigger);
    }

    /**
     * 取消所有计划任务.
     */
    private void cancel() {
        timer.cancel();
    }

    /**
     * 重新排程.
     */
    final void reschedule(ScheduledTask task, Trigger trigger) {
        Date date = trigger.nextTime();

        if (date == null) {
            task.cancel();

            return;
        }

        synchronized (task.lock) {
            // A cancel that arrived while the task was running wins, and no new runner is queued.
            if (task.state != ScheduledTask.STATE_CANCELLED) {
                task.timerTask = new TaskRunner(this, task, trigger);
                timer.schedule(task.timerTask, date);
            }
        }
    }
}
