package com.dorroro.web2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SessionTimeoutPolicyTest {

	@Test
	public void timeoutsAreFoundByTypeAndTerminalThenByWildcards() {
		// {type,terminal,minutes}; a bad or empty entry is dropped
		SessionTimeoutPolicy.loadTimeouts("{7,KIOSK,5}{8,*,10}{*,TV,15}{7,BAD,x}{7,MONTH,43200}");
		assertEquals(300000L, SessionTimeoutPolicy.getTimeout(7, "KIOSK").longValue());
		assertEquals(600000L, SessionTimeoutPolicy.getTimeout(8, "KIOSK").longValue());
		assertEquals(900000L, SessionTimeoutPolicy.getTimeout(9, "TV").longValue());
		assertEquals(1800000L, SessionTimeoutPolicy.getTimeout(7, "BAD").longValue());
		// 30 days in milliseconds pass the int range
		assertEquals(2592000000L, SessionTimeoutPolicy.getTimeout(7, "MONTH").longValue());
	}
}
