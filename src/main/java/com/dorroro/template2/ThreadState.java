/*
 * Per-thread holder; TemplateEngine keeps each thread's copied Configuration in it.
 */
package com.dorroro.template2;

import freemarker.template.Configuration;

/**
 * 多线程状态管理
 */
class ThreadState{
	// 当前处理线程的配置信息
	Configuration configuration;
	Object value;
}
