package com.dorroro.ui2;

/**
 * 任务接口
 */
public interface Task {
	/****
	 * 该方法将在其他线程中运行
	 * @return 运行结果
	 */
	public Object call();
}
