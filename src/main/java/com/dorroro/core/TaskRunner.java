package com.dorroro.core;

import java.util.TimerTask;

/**
 * 运行任务.
 * <p>
 * 负责运行任务.
 * </p>
 * 
 * @see TaskScheduler
 */
class TaskRunner extends TimerTask {
    /**
     * 安排器.
     */
    final TaskScheduler scheduler;

    /**
     * 预定任务.
     */
    private ScheduledTask task;

    /**
     * 定时器.
     */
    private Trigger trigger;

    /**
     * 构造<code>Task</code>.
     * 
     * @param scheduler
     *            任务安排器
     * @param task
     *            任务
     * @param trigger
     *            定时器
     */
    public TaskRunner(TaskScheduler scheduler, ScheduledTask task,
        Trigger trigger) {
        super();
        this.scheduler = scheduler;
        this.task = task;
        this.trigger = trigger;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        scheduler.reschedule(task, trigger);
    }
}
