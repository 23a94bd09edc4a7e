package com.dorroro.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

/** The utility programs, run as their main() runs them. */
public class UtilProgramsTest {

	static String run(Class program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			Method main = program.getMethod("main", String[].class);
			main.invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8").replace("\r\n", "\n");
	}

	@Test
	public void textAndNumberPrograms() throws Exception {
		assertEquals("c4ca4238a0b923820dcc509a6f75849b\n", run(Md5Util.class));
		assertEquals("10.24\n", run(RoundUtil.class));
		assertEquals("true\nA\naDad=A\n", run(CaseInsensitiveMap.class));
		assertEquals("aafffa123\n"
				+ "aa&lt;a a=123&gt;fff&lt;/a&gt;a&lt;t name=&quot;123123&quot;&gt;" + " ".repeat(43) + "123" + " ".repeat(64)
				+ "&lt;/t&gt;\n"
				+ "aa<a a=123>fff</a>a<t name=\"123123\">" + " ".repeat(43) + "123" + " ".repeat(64) + "</t>\n",
				run(HtmlUtil.class));
		assertEquals("{\"status\":{\"code\":2000,\"message\":\"success\",\"alert\":false},\"data\":\"\"}", run(JsonWriter.class));
	}

	@Test
	public void hexAndBeanPathPrograms() throws Exception {
		String hex = run(HexUtil.class);
		assertTrue(hex, hex.startsWith("0x000000 01 02 03 04 41 7B 62 01 03 00 00 0B 0E 39 27 14"));
		assertTrue(hex, hex.contains("\n01020304417B62010300000B0E392714"));

		String[] lines = run(BeanPathResolver.class).split("\n");
		assertEquals("[hello, kinz]", lines[1]);
		assertEquals("hello", lines[2]);
		assertEquals("kinz", lines[3]);
		assertEquals("1", lines[4]);
		assertEquals("2", lines[5]);
		assertTrue(lines[6], lines[6].startsWith("com.dorroro.web2.ValidationRule"));
	}
}
