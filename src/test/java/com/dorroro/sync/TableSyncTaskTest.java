package com.dorroro.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.db.DbHelper;
import com.dorroro.db.OracleModeDb;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.servlet.ServletContext;

import org.apache.struts2.ServletActionContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * The table sync action on the object tables: a schema file written into them (runQuery), and an
 * object's files generated from them and from the page's choices (syncTable) into a copy of the
 * web application, whose templates are WEB-INF/template/framework's.
 */
public class TableSyncTaskTest {
	static Path root;

	@BeforeClass
	public static void setUp() throws Exception {
		OracleModeDb.use();
		root = Files.createTempDirectory("webapp");
		Path templates = Files.createDirectories(root.resolve("WEB-INF/template/framework"));
		File[] files = new File("src/main/webapp/WEB-INF/template/framework").listFiles();
		for (File f : files) {
			Files.copy(f.toPath(), templates.resolve(f.getName()));
		}
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setServletContext((ServletContext) Proxy.newProxyInstance(
				ServletContext.class.getClassLoader(), new Class[]{ServletContext.class},
				(proxy, method, args) -> method.getName().equals("getRealPath") ? root.toString() : null));
	}

	@AfterClass
	public static void tearDown() {
		ActionContext.setContext(null);
		OracleModeDb.release();
	}

	private static TableSyncTask schemaTask(String schema) throws Exception {
		File file = File.createTempFile("schema", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), schema.getBytes(StandardCharsets.UTF_8));
		TableSyncTask task = new TableSyncTask();
		task.setQueryPath(file.getPath());
		task.setActionName("runQuery");
		return task;
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(root.resolve(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void schemaFileIsWrittenIntoTheObjectTables() throws Exception {
		assertEquals("success", schemaTask("<schema><table code='T_DEPT' name='DEPT' primary-key='c1'>"
				+ "<column id='c1' code='ID' name='编号' type='1' length='10' precision='0'/>"
				+ "<column id='c2' code='TITLE' name='名称' type='0' length='40'/></table></schema>").execute());
		OracleModeDb.select();

		assertEquals(1, DbHelper.count("select * from core_b_obj_info where CODE = 'T_DEPT' and NAME = 'DEPT'"));
		assertEquals(1, DbHelper.count("select a.ID from core_b_obj_attr_info a, core_b_obj_info o where a.OBJ_ID = o.ID"
				+ " and o.CODE = 'T_DEPT' and a.CODE = 'ID' and a.KEY = 0 and a.TYPE = 1 and a.LENGTH = 10"));
		assertEquals(1, DbHelper.count("select a.ID from core_b_obj_attr_info a, core_b_obj_info o where a.OBJ_ID = o.ID"
				+ " and o.CODE = 'T_DEPT' and a.CODE = 'TITLE' and a.NAME = '名称' and a.KEY = 1 and a.LENGTH = 40"));
	}

	@Test
	public void objectFilesAreGeneratedFromTheObjectTables() throws Exception {
		assertEquals("success", schemaTask("<schema><table code='T_STAFF' name='STAFF' primary-key='id'>"
				+ "<column id='id' code='ID' name='编号' type='1' length='10'/>"
				+ "<column id='nm' code='NAME' name='姓名' type='0' length='20'/></table></schema>").execute());
		OracleModeDb.select();
		TableSyncTask task = new TableSyncTask();
		task.setObjectId(((Long) DbHelper.query("select ID from core_b_obj_info where CODE = 'T_STAFF'",
				DbHelper.scalarHandler)).longValue());
		task.setAttrNames(new String[]{"编号", "姓名"});
		task.setAttrKeys(new String[]{"ID", "NAME"});
		task.setKeyNames(new String[]{"姓名"});
		task.setPkNames(new String[]{"NAME"});
		task.setAttrTypes(new String[]{"text"});
		task.setActionName("syncTable");
		task.execute();

		String query = read("WEB-INF/querys/generate/STAFF/Q_STAFF.xml");
		assertTrue(query, query.contains("<stmt>select ID,NAME from T_STAFF</stmt>"));
		assertTrue(query, query.contains("<stmt>update T_STAFF set NAME = [NAME] where ID = [ID]</stmt>"));
		assertTrue(read("WEB-INF/mappings/generate/STAFF/M_STAFF.xml").contains("<ds name=\"DS_STAFF\""));
		assertTrue(read("WEB-INF/template/generate/STAFF/T_STAFF_Edit.ftl").contains("<label>姓名</label><input name=\"NAME\" data-type=\"0\" value=\"${(row.NAME)!''}\"/>"));
		assertTrue(read("WEB-INF/rules/generate/STAFF/R_STAFF_Edit.ftl").contains("<field id=\"NAME\""));
		String page = read("pages/generate/STAFF/STAFF.jsp");
		assertTrue(page, page.contains("姓名 <input name=\"NAME\" type=\"text\"/>") && page.contains("<th>编号</th><th>姓名</th>"));
		assertTrue(read("pages/generate/STAFF/commonGenerateJs.js").contains("var keys = [\"ID\"];"));
	}

	@Test
	public void schemaWhoseKeyNamesNoColumnWritesNothing() throws Exception {
		try {
			schemaTask("<schema><table code='T_BAD' name='BAD' primary-key='x'>"
					+ "<column id='c1' code='ID' name='编号' type='1' length='10'/></table></schema>").runQuery();
			fail();
		} catch (SAXException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("T_BAD"));
		}
		OracleModeDb.select();
		assertEquals(0, DbHelper.count("select * from core_b_obj_info where CODE = 'T_BAD'"));
	}
}
