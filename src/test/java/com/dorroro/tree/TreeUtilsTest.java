package com.dorroro.tree;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TreeUtilsTest {

	@Test
	public void printsTheItemsAsATreeWithParentsMatchedByIdAndGroup() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			TreeUtils.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("--1\n----11\n--------111\n----------------1\n----12\n----13\n"
				+ "--2\n----21\n--------211\n----22\n----23\n", bytes.toString().replace("\r\n", "\n"));
	}
}
