package com.dorroro.web3;

import static org.junit.Assert.assertEquals;

import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class FreemarkerTemplateResultTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void wrapsTheTemplateOutputAsTheJsonBody() throws Exception {
		// struts.xml: the online action's list view is the template "${userKey}" in json format
		assertEquals("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},\"body\":\"u42\"}",
				new WebApp().get("/online.action?userKey=u42"));
	}
}
