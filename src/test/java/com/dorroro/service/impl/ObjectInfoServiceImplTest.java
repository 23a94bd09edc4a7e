package com.dorroro.service.impl;

import static org.junit.Assert.assertEquals;

import com.dorroro.db.DbHelper;
import com.dorroro.db.OracleModeDb;
import com.dorroro.model2.ObjectInfo;
import com.dorroro.parser.SchemaParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object services on the object tables: a schema's table written, then loaded back as an object.
 */
public class ObjectInfoServiceImplTest {

	@BeforeClass
	public static void database() throws Exception {
		OracleModeDb.use();
	}

	@AfterClass
	public static void release() {
		OracleModeDb.release();
	}

	@Test
	public void writtenTableLoadsBackWithItsKeyColumnApart() throws Exception {
		File file = File.createTempFile("schema", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<schema><table code='T_ORDER' name='ORDER' primary-key='k'>"
				+ "<column id='n' code='NO' name='单号' type='0' length='20'/>"
				+ "<column id='k' code='ID' name='编号' type='1' length='10' precision='0'/>"
				+ "<column id='d' code='DAY' name='日期' type='2' length='7'/></table></schema>").getBytes(StandardCharsets.UTF_8));
		new TableWriterServiceImpl().writeTable(SchemaParser.parse(file.getPath()));

		long id = ((Long) DbHelper.query("select ID from core_b_obj_info where CODE = 'T_ORDER'", DbHelper.scalarHandler)).longValue();
		ObjectInfo info = new ObjectInfoServiceImpl().loadObject(id);
		assertEquals("ORDER", info.getTableName());
		assertEquals("T_ORDER", info.getTableCode());
		// the primary key is written with key flag 0 and comes back among the attributes
		assertEquals(Arrays.asList("ID"), info.getAttrList());
		assertEquals(Arrays.asList("NO", "DAY"), info.getPkList());
		assertEquals(Arrays.asList("单号", "日期"), info.getKeyList());
		// each type is kept in the length list, each length in the precision list
		assertEquals(Arrays.asList(0L, 2L), info.getLengthList());
		assertEquals(Arrays.asList(20L, 7L), info.getPrecisionList());
	}
}
