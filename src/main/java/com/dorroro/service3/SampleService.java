/*
 * A minimal scheduled task: getName returns a fixed display name and run only writes one debug log
 * line.
 */
package com.dorroro.service3;

import com.dorroro.core.ScheduledTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SampleService extends ScheduledTask {

	private Log log = LogFactory.getLog(getClass());

	@Override
	protected String getName() {
		return "样例服务程序";
	}

	@Override
	public void run() {
		log.debug("Doing Service...");
	}

}
