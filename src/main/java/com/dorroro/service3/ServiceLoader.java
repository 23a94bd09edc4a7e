/*
 * Turns service configuration files into scheduled tasks: each file names a ScheduledTask class in
 * service.class and describes its schedule with run.mode and related keys. The four public load
 * methods each build a ConfigLoader and pass it to startServiceFromConfig. That method creates the
 * task, builds a Trigger with createTrigger, schedules both with TaskScheduler, and logs a text
 * built by describeRunMode. Exceptions are caught and logged per configuration file, so one bad
 * file never stops the caller or the other files in loadServices. createTrigger and
 * describeRunMode read the same keys with the same defaults independently, so a changed default
 * must be changed in both.
 */
package com.dorroro.service3;

import com.dorroro.core.ScheduledTask;
import com.dorroro.core.TaskScheduler;
import com.dorroro.core.Trigger;
import com.dorroro.schedule.DailyTrigger;
import com.dorroro.schedule.IntervalTrigger;
import com.dorroro.schedule.MonthlyDayTrigger;
import com.dorroro.schedule.WeeklyTrigger;
import com.dorroro.util5.ConfigLoader;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.net.URL;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceLoader {

	private Log log = LogFactory.getLog(getClass());

	/**
	 * An empty or missing service.class fails before anything is created.
	 */
	private void startServiceFromConfig(ConfigLoader config) throws Exception {
		String className = config.getString("service.class", null);
		if (StringUtils2.isEmpty(className)) {
			throw new Exception("必需指定 [service.class] 参数");
		}

		// The class name is normalized before instantiation, and the cast requires the created
		// object to be a ScheduledTask.
		ScheduledTask task = (ScheduledTask) ObjectFactory.newInstance(ScheduledTask.class, StringUtils2.normalize(className));
		TaskScheduler.schedule(task, createTrigger(config), true);

		log.debug("服务程序 [" + config.getString("service.name", "未知名称") + "] 已经成功装载");
		log.debug("运行模式：" + describeRunMode(config));
	}

	// run.mode: 1 = interval, 2 = weekly, 3 = daily, 4 = monthly
	private Trigger createTrigger(ConfigLoader config) throws Exception {
		// A missing run.mode defaults to 1, and the defaults run.gap 24 and run.gap.mode 3 give a
		// trigger that describeRunMode reports as every 24 hours.
		int runMode = config.getInt("run.mode", 1);
		if (runMode == 1) {
			int period = config.getInt("run.gap", 24);
			int timeUnit = config.getInt("run.gap.mode", 3);
			return new IntervalTrigger(timeUnit, period);
		}

		// run.time is read only for modes other than 1, so it is ignored for interval runs.
		String runTime = config.getString("run.time", "00:00:00");
		// run.time needs at least three colon-separated integers: "08:30:00" gives 8, 30, 0, while
		// "08:30" throws ArrayIndexOutOfBoundsException and a non-number throws
		// NumberFormatException. The load methods catch both.
		String[] timeFields = runTime.split(":");
		int hour = Integer.parseInt(timeFields[0]);
		int minute = Integer.parseInt(timeFields[1]);
		int second = Integer.parseInt(timeFields[2]);

		if (runMode == 2) {
			// The weekday uses the Calendar constants SUNDAY to SATURDAY, the same values
			// describeRunMode's switch accepts.
			int day = config.getInt("run.weekday", GregorianCalendar.SUNDAY);
			return new WeeklyTrigger(day, hour, minute, second);
		}
		if (runMode == 3) {
			return new DailyTrigger(hour, minute, second);
		}
		if (runMode == 4) {
			// run.date reaches the trigger as given. Only describeRunMode clamps it, and only for
			// display.
			int day = config.getInt("run.date", 1);
			return new MonthlyDayTrigger(day, hour, minute, second);
		}
		// Reached for any run.mode other than 1 to 4. If run.time is malformed, its parse
		// exception is thrown first instead.
		throw new Exception("没有指定 [run.mode] 参数，不能启动服务程序");
	}

	private String describeRunMode(ConfigLoader config) throws Exception {
		int runMode = config.getInt("run.mode", 1);
		if (runMode == 1) {
			String desc = "每隔 [" + config.getInt("run.gap", 24) + "] ";
			int timeUnit = config.getInt("run.gap.mode", 3);
			// Interval unit codes 0 to 7 map to year, month, day, hour, minute, second, week and
			// millisecond, and any other code throws.
			switch (timeUnit) {
			case 0:
				desc += "年";
				break;
			case 1:
				desc += "月";
				break;
			case 2:
				desc += "天";
				break;
			case 3:
				desc += "小时";
				break;
			case 4:
				desc += "分钟";
				break;
			case 5:
				desc += "秒";
				break;
			case 6:
				desc += "星期";
				break;
			case 7:
				desc += "毫秒";
				break;
			default:
				throw new Exception("不能识别的 [run.gap.mode] 参数 [" + timeUnit + "] ");
			}
			desc += " 运行一次";
			return desc;
		}
		String desc;
		// runTime is shown as written and is not parsed here.
		String runTime = config.getString("run.time", "00:00:00");
		if (runMode == 2) {
			desc = "每个星期 [";
			int day = config.getInt("run.weekday", GregorianCalendar.SUNDAY);
			switch (day) {
			case GregorianCalendar.SUNDAY:
				desc += "日";
				break;
			case GregorianCalendar.MONDAY:
				desc += "一";
				break;
			case GregorianCalendar.TUESDAY:
				desc += "二";
				break;
			case GregorianCalendar.WEDNESDAY:
				desc += "三";
				break;
			case GregorianCalendar.THURSDAY:
				desc += "四";
				break;
			case GregorianCalendar.FRIDAY:
				desc += "五";
				break;
			case GregorianCalendar.SATURDAY:
				desc += "六";
				break;
			default:
				throw new Exception("不能识别的 [run.weekday] 参数 [" + day + "]");
			}
			desc += "] 的 [" + runTime + "] 运行一次";
			return desc;
		}
		if (runMode == 3) {
			desc = "每天的 [" + runTime + "] 运行一次";
			return desc;
		}
		if (runMode == 4) {
			int day = config.getInt("run.date", 1);
			// The day is clamped to 1..31 for the text only: run.date 0 is shown as the first day
			// and 40 as the last day.
			if (day <= 0)
				day = 1;
			if (day > 31)
				day = 31;
			String dayDesc;
			if (day == 1)
				dayDesc = "第一天";
			else if (day == 31)
				dayDesc = "最后一天";
			else
				dayDesc = day + "日";
			desc = "每月的 [" + dayDesc + "] 的 [" + runTime + "] 运行一次";
			return desc;
		}
		throw new Exception("没有指定 [run.mode] 参数，不能启动服务程序");
	}

	public void loadServices(ConfigLoader config) {
		// service.task lists resource names, one service configuration per entry.
		String[] services = config.getValues("service.task");

		if (services == null || services.length == 0) {
			log.debug("配置文件中没有指定要装载的服务程序");
			return;
		}

		// Each file is loaded inside its own try, so a failure is logged and the loop goes on with
		// the next name.
		for (String filename : services) {
			try {
				ConfigLoader svcConfig = ConfigLoader.of(StringUtils2.normalize(filename));
				log.debug("根据配置资源文件 [" + filename + "] 装载服务程序");
				startServiceFromConfig(svcConfig);
			} catch (Exception e) {
				log.error("装载服务程序失败，配置文件 [" + filename + "]", e);
			}
		}
	}

	/**
	 * Loads one service from a filesystem file, and a failure is logged, not thrown.
	 */
	public void loadFromFile(File config) {
		try {
			ConfigLoader svcConfig = ConfigLoader.of(config);
			log.debug("根据配置文件 [" + config.getAbsolutePath() + "] 装载服务程序");
			startServiceFromConfig(svcConfig);
		} catch (Exception e) {
			log.error("装载服务程序失败，配置文件 [" + config + "]", e);
		}
	}

	/**
	 * Loads one service from a normalized resource name, and a failure is logged, not thrown.
	 */
	public void loadFromResource(String filename) {
		try {
			ConfigLoader fileConfig = ConfigLoader.of(StringUtils2.normalize(filename));
			log.debug("根据配置资源文件 [" + filename + "] 装载服务程序");
			startServiceFromConfig(fileConfig);
		} catch (Exception e) {
			log.error("装载服务程序失败，配置文件 [" + filename + "]", e);
		}
	}

	/**
	 * Loads one service from a URL, and a failure is logged, not thrown.
	 */
	public void loadFromUrl(URL url) {
		try {
			ConfigLoader fileConfig = ConfigLoader.of(url);
			log.debug("根据配置文件 [" + url + "] 装载服务程序");
			startServiceFromConfig(fileConfig);
		} catch (Exception e) {
			log.error("装载服务程序失败，配置文件 [" + url + "]", e);
		}
	}

}
