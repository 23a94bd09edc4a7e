package com.dorroro.schedule;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.dorroro.core.Trigger;

import org.junit.Test;

public class TriggersTest {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private Date at(String text) throws Exception {
		return format.parse(text);
	}

	private String next(Trigger trigger) {
		return format.format(trigger.nextTime());
	}

	@Test
	public void monthlyDayRunsOnThatDayFromTheStartOnwards() throws Exception {
		MonthlyDayTrigger later = new MonthlyDayTrigger(9, 16, 4, 30, at("2026-12-05 10:00:00"));
		assertEquals("2026-12-09 16:04:30", next(later));
		assertEquals("2027-01-09 16:04:30", next(later));

		MonthlyDayTrigger passed = new MonthlyDayTrigger(9, 16, 4, 30, at("2026-12-17 10:00:00"));
		assertEquals("2027-01-09 16:04:30", next(passed));

		MonthlyDayTrigger last = new MonthlyDayTrigger(31, 0, 0, 0, at("2027-01-31 12:00:00"));
		assertEquals("2027-02-28 00:00:00", next(last));
		assertEquals("2027-03-31 00:00:00", next(last));

		MonthlyDayTrigger thirtieth = new MonthlyDayTrigger(30, 0, 0, 0, at("2027-01-31 12:00:00"));
		assertEquals("2027-02-28 00:00:00", next(thirtieth));
		assertEquals("2027-03-30 00:00:00", next(thirtieth));
	}

	@Test
	public void dailyWeeklyAndWeekdayTimes() throws Exception {
		DailyTrigger daily = new DailyTrigger(8, 30, 0, at("2026-12-17 09:00:00"));
		assertEquals("2026-12-18 08:30:00", next(daily));
		assertEquals("2026-12-19 08:30:00", next(daily));

		// 2026-12-17 is a Thursday
		WeeklyTrigger weekly = new WeeklyTrigger(Calendar.MONDAY, 1, 0, 0, at("2026-12-17 09:00:00"));
		assertEquals("2026-12-21 01:00:00", next(weekly));
		assertEquals("2026-12-28 01:00:00", next(weekly));

		WeekdayTrigger weekdays = new WeekdayTrigger(7, 0, 0, new int[] { Calendar.FRIDAY, Calendar.MONDAY },
				at("2026-12-17 09:00:00"));
		assertEquals("2026-12-18 07:00:00", next(weekdays));
		assertEquals("2026-12-21 07:00:00", next(weekdays));
	}

	@Test
	public void compositeMergesTimesInOrderAndOffsetShiftsThem() throws Exception {
		CompositeTrigger both = new CompositeTrigger(new Trigger[] {
				new DailyTrigger(12, 0, 0, at("2026-12-17 09:00:00")),
				new DailyTrigger(10, 0, 0, at("2026-12-17 09:00:00")),
				new DailyTrigger(10, 0, 0, at("2026-12-17 09:00:00")) });
		assertEquals("2026-12-17 10:00:00", next(both));
		assertEquals("2026-12-17 12:00:00", next(both));
		assertEquals("2026-12-18 10:00:00", next(both));

		OffsetTrigger early = new OffsetTrigger(new DailyTrigger(10, 0, 0, at("2026-12-17 09:00:00")),
				Calendar.MINUTE, -15);
		assertEquals("2026-12-17 09:45:00", next(early));
	}

	@Test
	public void monthlyDayProgramPrintsTheNextFiveRunTimes() throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(bytes, true));
		try {
			MonthlyDayTrigger.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = bytes.toString().trim().split("\\R");
		assertEquals(5, lines.length);
		Date previous = new Date();
		for (int i = 0; i < lines.length; i++) {
			assertEquals(lines[i], "-09 16:04:30", lines[i].substring(7));
			Date time = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(lines[i]);
			org.junit.Assert.assertTrue(time.after(previous));
			previous = time;
		}
	}
}
