package com.dorroro.core;

import java.util.Date;

/**
 * 定时器接口.
 * <p>
 * 它被<code>TaskScheduler</code>使用以获取下一个可以被执行的任务开始时间.
 * </p>
 * 
 * @see TaskScheduler
 */
public interface Trigger {
    /**
     * 获取下一个可以被执行的任务开始时间
     * 
     * @return 下一个可以被执行的任务开始时间
     */
    public Date nextTime();
}
