package com.dorroro.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorroro.database.DatabaseManager;
import com.dorroro.exception.PersistenceException;
import com.dorroro.model.TransactionRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transaction table that database.xml declares, through the DAO base. */
@RunWith(RobolectricTestRunner.class)
public class BaseTransactionDaoTest {
    static class Sale extends TransactionRecord {
        String trace;
        String amount;

        Sale(String trace, String amount) {
            this.trace = trace;
            this.amount = amount;
        }
    }

    static class SaleDao extends BaseTransactionDao {
        @Override
        protected TransactionRecord toRecord(Cursor cursor) {
            return new Sale(readColumn(cursor, "trace"), readColumn(cursor, "amount"));
        }

        @Override
        protected ContentValues toContentValues(TransactionRecord record) {
            ContentValues values = new ContentValues();
            values.put("trace", ((Sale) record).trace);
            values.put("amount", ((Sale) record).amount);
            return values;
        }
    }

    @Test
    public void storesFindsUpdatesAndDeletesTransactions() throws Exception {
        DatabaseManager.getInstance().init2(RuntimeEnvironment.getApplication());
        SaleDao dao = new SaleDao();
        try {
            dao.queryAll();
            fail("a DAO must be initialised first");
        } catch (PersistenceException expected) {
        }
        dao.init("transaction_data", "trace");
        assertNull("no rows gives null", dao.queryAll());

        dao.insertRecord(new Sale("000001", "100"));
        dao.insertRecord(new Sale("000002", "250"));
        assertEquals("250", ((Sale) dao.findRecord("000002")).amount);

        dao.updateColumn("000001", "amount", "120");
        List rows = dao.queryByCondition("amount > 200");
        assertEquals(1, rows.size());
        assertEquals("000002", ((Sale) rows.get(0)).trace);

        dao.delete("000002");
        rows = dao.queryAll();
        assertEquals(1, rows.size());
        assertEquals("120", ((Sale) rows.get(0)).amount);
    }
}
