package com.dorroro.dbtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.dbmap.RecordMapper;
import com.dorroro.dbmapper.TreeQueryMapper;
import com.dorroro.record.RecordEntry;
import com.dorroro.tree.TreeItem;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trees and records built from query rows on the MariaDB of jdbc.properties.
 */
public class TreeBuilderTest {

	@BeforeClass
	public static void createTable() throws Exception {
		DbManager.setConfigKey("jdbc.properties");
		DbHelper.update("DROP TABLE IF EXISTS P16_DEPT");
		DbHelper.update("CREATE TABLE P16_DEPT(ID VARCHAR(5), NAME VARCHAR(20), PID VARCHAR(5), OPENED VARCHAR(5), CODE VARCHAR(5))");
		// a child comes before its parent
		String[][] rows = {{"2", "sales", "1", "true", null}, {"1", "head", "0", "false", "H"}, {"3", "east", "2", "1", "E"}};
		for (String[] r : rows) {
			DbHelper.update("INSERT INTO P16_DEPT VALUES(?,?,?,?,?)", (Object[]) r);
		}
	}

	@AfterClass
	public static void resetConfig() {
		DbManager.setConfigKey(null);
	}

	@Test
	public void buildsTreesFromRowsInAnyOrder() throws Exception {
		List roots = (List) DbHelper.query("SELECT ID, NAME, PID, CODE FROM P16_DEPT",
				new TreeResultMapper("ID", "NAME", "PID", null, null, "0"));
		assertEquals(1, roots.size());
		TreeNode head = (TreeNode) roots.get(0);
		assertEquals("head", head.getItemName());
		TreeNode sales = (TreeNode) head.getChildren().get(0);
		assertEquals("sales", sales.getItemName());
		assertEquals("east", ((TreeNode) sales.getChildren().get(0)).getItemName());
		assertEquals("", sales.getAttribute("code"));

		roots = (List) DbHelper.query("SELECT ID, NAME, PID, OPENED, CODE FROM P16_DEPT ORDER BY ID",
				new TreeQueryMapper("ID", "NAME", "PID", null, null, "OPENED", null, "0"));
		TreeItem item = (TreeItem) roots.get(0);
		assertEquals("head", item.getItemName());
		assertFalse(item.getExpanded());
		TreeItem child = (TreeItem) item.getChildren().get(0);
		assertTrue(child.getExpanded());
		assertEquals("east", ((TreeItem) child.getChildren().get(0)).getItemName());
	}

	@Test
	public void attachesChildrenWhenRowsHaveAnOrderColumn() throws Exception {
		List roots = (List) DbHelper.query("SELECT ID, NAME, PID, CODE FROM P16_DEPT ORDER BY CODE",
				new TreeResultMapper("ID", "NAME", "PID", "CODE", null, "0"));
		TreeNode head = (TreeNode) roots.get(0);
		assertEquals("H", head.getOrder());
		assertEquals(1, head.getChildren().size());
		assertEquals("sales", ((TreeNode) head.getChildren().get(0)).getItemName());
	}

	@Test
	public void mapsRowsToRecords() throws Exception {
		List records = (List) DbHelper.query("SELECT ID, NAME, OPENED, CODE FROM P16_DEPT ORDER BY ID",
				new RecordMapper("NAME", "ID", "OPENED"));
		assertEquals(3, records.size());
		RecordEntry first = (RecordEntry) records.get(0);
		assertEquals("head", first.getName());
		assertEquals("1", first.getValue());
		assertFalse(first.getEnabled());
		assertTrue(((RecordEntry) records.get(1)).getEnabled());
		assertEquals(1, first.getAttributeEntries().size());
	}
}
