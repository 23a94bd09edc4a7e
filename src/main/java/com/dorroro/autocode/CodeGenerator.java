/*
 * Builds codes for a given type from a per-type control record, which holds a prefix and a date
 * format, and a value read from a database sequence. generateCode loads the control record once
 * per type into codeCache, fills the prefix and date part, makes sure the named sequence exists,
 * and then reads its next value. The single instance exists to create the control table when the
 * class loads and to run the control-record queries. nextSerialNumber resets and advances the
 * counter on those same cached records.
 */
package com.dorroro.autocode;

import com.dorroro.db.BeanHandler;
import com.dorroro.db.ParamUtils;
import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.LogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 代码生成器
 *
 */
public class CodeGenerator {
	/**
	 * Created when the class loads, so the control-table check in the constructor runs once,
	 * before any code is generated.
	 */
	private static CodeGenerator instance = new CodeGenerator();
	/**
	 * Maps each code type to its SnControl. Entries are added lazily and never removed, so a
	 * cached record is not reread from the database. It is only touched inside the synchronized
	 * generateCode.
	 */
	private static Map codeCache = new HashMap();

	/**
	 * 构造函数，判断有无控制表，没有就创建
	 */
	private CodeGenerator() {
		try {
			// A failure to load or create the table is only logged, so the class still loads.
			if (TableMetaLoader.loadTable(null, null, "SYS_BI_SNCONTROL") == null) {// 没有，创建
				QueryExecutor.executeProc("/com/renletro/service/autocode/Q_SN_CODE.xml", "Q_CREATE_CONTROL_TABLE",
						null);
			}
		} catch (Exception ex) {
			LogUtil.error("加载编码控制表信息失败", ex);
		}
	}

	/**
	 * 获得当前流水号,当日期有变化是,流水号更新为0
	 */
	private static long nextSerialNumber(SnControl snControl, Calendar currentTime) throws Exception {
		// Resets the counter to 0 when lastDate falls in an earlier period than currentTime for
		// the cycle type. It then stores the incremented value before updating memory. Example:
		// DAILY, lastDate on the day before, snNumber 41: the counter resets, 1 is written and 1
		// is returned; on the same day, 42 is written and returned. NONE and OTHER never reset.
		Calendar c = Calendar.getInstance();

		c.setTime(snControl.getLastDate());

		Map map = new HashMap();

		Date newTime = currentTime.getTime();

		map.put("newest_date", newTime);

		// 判断周期类型
		switch (snControl.getCycleType()) {
		case SnControl.DAILY:

			if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)
					|| c.get(Calendar.MONTH) != currentTime.get(Calendar.MONTH)
					|| c.get(Calendar.DATE) != currentTime.get(Calendar.DATE)) {
				// 清空时需要更新时间
				snControl.setLastDate(newTime);
				snControl.setSnNumber(0);
			}
			break;
		case SnControl.WEEKLY:

			if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)
					|| c.get(Calendar.WEEK_OF_YEAR) != currentTime.get(Calendar.WEEK_OF_YEAR)) {
				// 清空时需要更新时间
				snControl.setLastDate(newTime);
				snControl.setSnNumber(0);
			}
			break;
		case SnControl.MONTHLY:

			if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)
					|| c.get(Calendar.MONTH) != currentTime.get(Calendar.MONTH)) {
				// 清空时需要更新时间
				snControl.setLastDate(newTime);
				snControl.setSnNumber(0);
			}
			break;
		case SnControl.OTHER:
			break;
		case SnControl.YEARLY:
			if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)) {
				snControl.setLastDate(newTime);
				snControl.setSnNumber(0);

			}
			break;
		}

		map.put("sn_type", snControl.getSnType());

		map.put("sn_number", snControl.getSnNumber() + 1);

		// If this update throws, the in-memory number is not incremented, but a period reset
		// already applied above remains.
		instance.updateSnControl(map);

		snControl.setSnNumber(snControl.getSnNumber() + 1);

		return snControl.getSnNumber();
	}

	/**
	 * 数字格式化
	 */
	private static String formatNumber(long num, String format) {
		// Zero digits in the pattern pad the result: format "0000" turns 7 into "0007".
		DecimalFormat df = new DecimalFormat(format);

		return df.format(num);
	}

	public static void main(String[] args) throws Exception {
		GeneratedCode code = generateCode("JD");

		System.out.println(code);
	}

	/**
	 * Synchronized so that cache access and sequence creation for a type do not interleave. Any
	 * exception, including a missing control row, is logged and makes the method return null.
	 */
	public synchronized static GeneratedCode generateCode(String type) {

		try {
			Calendar now = Calendar.getInstance();

			GeneratedCode code = new GeneratedCode();
			// 先找出控制表控制信息
			SnControl control = (SnControl) codeCache.get(type);
			if (control == null) {
				control = instance.findSnControl(type);
				codeCache.put(type, control);
			}
			// 首先获得上次更新时间
			if (control.getLastDate() == null) {
				control.setLastDate(now.getTime());
			}

			if (StringUtils2.isEmpty(control.getSeqFormat())) {
				control.setSeqFormat("#");
			}

			code.setPrefix(StringUtils2.isEmpty(control.getPrefix()) ? "" : control.getPrefix());
			// Y and D are lowered so that "YYYYMMDD" becomes "yyyyMMdd", because in
			// SimpleDateFormat the upper-case letters mean week year and day of year.
			code.setDatePart(StringUtils2.isEmpty(control.getDateFormat()) ? "" : new SimpleDateFormat(
					control.getDateFormat().replaceAll("Y", "y").replaceAll("D", "d")).format(now.getTime()));

			// For type "jd" the name is "KZCZ_JD_SEQ".
			String seqName = "KZCZ_" + type.toUpperCase() + "_SEQ";

			try {
				// The bound matches the width of the format: "0000" gives 9999, and the default
				// "#" gives 9.
				double maxValue = Math.pow(10, control.getSeqFormat().length()) - 1;
				Map map = new HashMap();
				map.put("seqName", seqName);
				map.put("maxValue", maxValue);
				SequenceInfo info = (SequenceInfo) QueryExecutor.executeProc("/com/renletro/service/autocode/Q_AUTOCODE.xml",
						"Q_GET_SEQ_FROM_NAME", map, new BeanHandler(SequenceInfo.class));

				if (info.getCount() == 0) {
					// 序列不存在

					QueryExecutor.executeProc("/com/renletro/service/autocode/Q_AUTOCODE.xml", "Q_CREATE_CODE_SEQ", map);
				}
			} catch (Exception e) {
				// A failure here is only logged, and the code still tries to read the sequence
				// below.
				LogUtil.error("加载序列信息失败", e);
			}

			Map map = new HashMap();
			map.put("seqName", seqName);
			map.put("type", type);
			SequenceInfo info = (SequenceInfo) QueryExecutor.executeProc("/com/renletro/service/autocode/Q_AUTOCODE.xml",
					"Q_GET_CODE_SEQ", map, new BeanHandler(SequenceInfo.class));
			// The sequence text is used exactly as the query returns it; seqFormat only sets the
			// bound used when the sequence is created.
			code.setSequence(info.getValue());
			code.setType(type);

			return code;
		} catch (Exception ex) {
			LogUtil.error("生成编码失败", ex);
			return null;
		}
	}

	public SnControl findSnControl(String type) throws Exception {
		return (SnControl) QueryExecutor.executeProc("/com/renletro/service/autocode/Q_SN_CODE.xml",
				"Q_FIND_SNCONTROL", ParamUtils.toMap(new String[] { "sn_type" }, new Object[] { type }),
				new BeanHandler(SnControl.class));
	}

	public void createSnControl(SnControl sn) throws Exception {
		QueryExecutor.executeProc("/com/renletro/service/autocode/Q_SN_CODE.xml", "Q_CREATE_SNCONTROL",
				ParamUtils.toMap(new String[] { "sn" }, new Object[] { sn }));
	}

	public void updateSnControl(Map map) throws Exception {
		QueryExecutor.executeProc("/com/renletro/service/autocode/Q_SN_CODE.xml", "Q_UPDATE_SNCONTROL", map);
	}
}
