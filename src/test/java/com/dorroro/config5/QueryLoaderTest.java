package com.dorroro.config5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Query files read from a folder: re-read on each request, inherited through "extends".
 */
public class QueryLoaderTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private void write(String name, String queries) throws Exception {
		Files.write(new File(dir.getRoot(), name).toPath(),
				("<?xml version='1.0' encoding='UTF-8'?><query-config>" + queries + "</query-config>")
						.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void reloadsAChangedFile() throws Exception {
		QueryLoader loader = QueryLoader.create(dir.getRoot().getPath());
		write("Q_A.xml", "<query id='Q1' type='pagelist' result='json'><param name='size'>10</param><stmt>select 1</stmt></query>");
		Query q = loader.getQuery("Q_A.xml", "q1", QueryLoader.RESOURCE_FILE);
		assertEquals("select 1", q.getCondition());
		assertEquals("pagelist", q.getCountSql());
		assertEquals("json", q.getGroupBy());
		assertEquals("10", q.getParamDef("size").getValue());

		write("Q_A.xml", "<query id='Q1' type='update'><stmt>update t set a = 2</stmt></query>");
		q = loader.getQuery("Q_A.xml", "Q1", QueryLoader.RESOURCE_FILE);
		assertEquals("update t set a = 2", q.getCondition());
		assertEquals("update", q.getCountSql());
	}

	@Test
	public void inheritsConditionAndParamsFromAnotherFile() throws Exception {
		QueryLoader loader = QueryLoader.create(dir.getRoot().getPath());
		write("Q_BASE.xml", "<query id='BASE'><param name='a'>1</param><param name='b'>2</param><stmt>where (x = 1)</stmt></query>");
		write("Q_CHILD.xml", "<query id='CHILD' extends='Q_BASE.xml;BASE'><param name='b'>3</param><stmt>or (y = 2)</stmt></query>");
		Query q = loader.getQuery("Q_CHILD.xml", "CHILD", QueryLoader.RESOURCE_FILE);
		assertEquals("where (x = 1)or (y = 2)", q.getCondition());
		assertEquals("1", q.getParamDef("a").getValue());
		assertEquals("3", q.getParamDef("b").getValue());
	}

	@Test
	public void missingFileOrQueryFails() throws Exception {
		QueryLoader loader = QueryLoader.create(dir.getRoot().getPath());
		write("Q_A.xml", "<query id='Q1'><stmt>select 1</stmt></query>");
		try {
			loader.getQuery("Q_A.xml", "Q2", QueryLoader.RESOURCE_FILE);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Q2"));
		}
		try {
			loader.getQuery("Q_NONE.xml", "Q1", QueryLoader.RESOURCE_FILE);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Q_NONE.xml"));
		}
		assertTrue(loader.containsExpression("[in(ids int)]"));
		assertFalse(loader.containsExpression("a = [x]"));
	}
}
