package com.dorroro.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The demo programs that read no files, run through their main as the README's commands run them.
 */
public class DemoProgramsTest {
	public interface Main {
		void run() throws Exception;
	}

	public static String output(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8").trim();
	}

	@Test
	public void programsPrintTheirResults() throws Exception {
		// the GB2312 initials of 菜单管理
		assertEquals("cdgl", output(() -> PinyinInitials.main(null)));
		// four bytes, big-endian
		assertEquals("268435456", output(() -> ByteArrayDemo.main(null)));
		// ${a!b!'123'} with neither a nor b given
		assertEquals("123", output(() -> TemplateDemo.main(null)));
		// the URL-encoded task decoded as UTF-8, then parsed
		assertTrue(output(() -> TaskJsonDemo.main(null)).contains("\"procDefName\":\"故障工单\""));
	}
}
