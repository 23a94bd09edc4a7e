package com.dorroro.template2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.query.QueryContext;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FreeMarker engine with the shared methods that templates and query text use.
 */
public class TemplateEngineTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void sharedMethodsWorkInTemplates() throws Exception {
		Map m = new HashMap();
		m.put("text", "a b&中");
		m.put("list", Arrays.asList("x", "y"));
		m.put("js", "{\"a\":[{\"name\":\"n1\"},{\"name\":\"n2\"}]}");
		m.put("one", "solo");
		m.put("at", java.sql.Timestamp.valueOf("2026-01-17 00:30:00"));
		assertEquals("2026-01-17 00:30:00", TemplateEngine.processString("${at}", m));
		assertEquals("a b&中", TemplateEngine.processString("${unescape(escape(text))}", m));
		assertEquals("l1\\nl2", TemplateEngine.processString("${unicode('l1\nl2')}", m));
		assertEquals("y", TemplateEngine.processString("${array(list, 1)}", m));
		assertEquals("n2", TemplateEngine.processString("${json(js, '$.a[1].name')}", m));
		assertEquals("solo,", TemplateEngine.processString("<@aslist name='one'/><#list one as i>${i},</#list>", m));
		assertEquals("0de9a3c9c5fc2e3a9c57b7f3e8f2d0e4".length(), TemplateEngine.processString("${encrypt(text)}", m).length());
	}

	@Test
	public void encryptWithAMissingKeyFailsInsteadOfGivingThePlainText() throws Exception {
		Map m = new HashMap();
		m.put("text", "6217001234567890123");
		try {
			fail(TemplateEngine.processString("${encrypt(text, 'RSA_PUB', 'nokey.bin')}", m));
		} catch (Exception e) {
			assertEquals(true, e.getMessage().startsWith("RSA加密失败"));
		}
	}

	@Test
	public void funcBindsValuesAsQueryParameters() throws Exception {
		QueryContext qc = QueryContext.createDefault();
		Map m = new HashMap();
		qc.setAttributes(m);
		ParsedQuery q = qc.getQueryLoader().parse("where n ${func('ab', '', 'like')} and x = ${func('7', 'int')}", m, qc);
		assertEquals("where n  like ? and x = ?", q.getText());
		assertArrayEquals(new Object[] { "%ab%", 7 }, q.getParams());
	}

	@Test
	public void fileTemplatesAreFoundInTheTemplateFolder() throws Exception {
		Files.write(new File(dir.getRoot(), "hello.ftl").toPath(), "hello ${who}".getBytes("UTF-8"));
		Map m = new HashMap();
		m.put("who", "ftl");
		StringWriter out = new StringWriter();
		TemplateEngine.setTemplateName(dir.getRoot().getPath());
		TemplateEngine.processFileTemplate("hello.ftl", m, out);
		assertEquals("hello ftl", out.toString());
		try {
			TemplateEngine.processFileTemplate("hello.ftl", m, out);
			fail();
		} catch (Exception e) {
			assertEquals(true, e.getMessage().contains("hello.ftl"));
		}
	}
}
