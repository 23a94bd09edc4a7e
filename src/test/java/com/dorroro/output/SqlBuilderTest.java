package com.dorroro.output;

import static com.dorroro.query.P17Db.params;
import static com.dorroro.query.P17Db.run;
import static org.junit.Assert.assertEquals;

import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.P17Db;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * INSERT and UPDATE text built from a table's metadata, and run by the auto-update executor.
 */
public class SqlBuilderTest {
	@BeforeClass
	public static void connect() throws Exception {
		P17Db.connect();
	}

	@AfterClass
	public static void disconnect() {
		P17Db.disconnect();
	}

	@Test
	public void buildsStatementsFromMetadata() throws Exception {
		SqlBuilder b = new SqlBuilder();
		assertEquals("INSERT INTO P17_ITEM(ID,NAME,PRICE) VALUES ([id long],[name string],[price double])",
				b.insertSql("P17_ITEM", null, null, null));
		assertEquals("UPDATE P17_ITEM SET NAME=[name string],PRICE=[price double] WHERE ID=[id long]",
				b.updateSql("P17_ITEM", null, null, null, null));
		assertEquals("UPDATE P17_ITEM SET PRICE=[array(price,${_idx},double)] WHERE ID=9",
				b.updateSql("P17_ITEM", params("id", "9"), null, "${_idx}", null, "PRICE"));
	}

	@Test
	public void keyColumnsInAnyCaseAllGoIntoWhere() throws Exception {
		SqlBuilder b = new SqlBuilder();
		assertEquals("DELETE FROM P17_ITEM WHERE ID=[id long] AND NAME=[name string]",
				b.deleteSql("P17_ITEM", null, null, "id", "NAME"));
		assertEquals("UPDATE P17_ITEM SET NAME=[name string],PRICE=[price double] WHERE ID=[id long]",
				b.updateSql("P17_ITEM", null, new String[] { "id" }, null, null, "name", "PRICE"));
	}

	@Test
	public void autoUpdateInsertsAndUpdatesRows() throws Exception {
		run("Q_AUTO_INSERT", params("id", "7", "name", "pen", "price", "1.5"));
		run("Q_AUTO_UPDATE", params("id", "7", "name", "ignored", "price", "2.25"));
		assertEquals("pen 2.25", DbHelper.query("select NAME, PRICE from P17_ITEM where ID = 7", (ValueExtractor) rs -> {
			rs.next();
			return rs.getString(1) + " " + rs.getString(2);
		}));
		run("Q_AUTO_BATCH", params("id", new String[] { "11", "12" }, "name", new String[] { "a", "b" }, "price", new String[] { "1", "2" }));
		assertEquals("a b", DbHelper.query("select NAME from P17_ITEM where ID > 10 order by ID", (ValueExtractor) rs -> {
			rs.next();
			String first = rs.getString(1);
			rs.next();
			return first + " " + rs.getString(1);
		}));
	}
}
