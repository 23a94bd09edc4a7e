package com.dorroro.db;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConnectionCheckTaskTest {

	@Test
	public void aTransactionLeftOpenIsEndedBeforeTheNextRequest() throws Exception {
		DbManager.beginTransaction();
		DbManager.beginTransaction();
		assertTrue(new ConnectionCheckTask().preHandle(null));
		assertNull(DbManager.getTransactionContext());
	}
}
