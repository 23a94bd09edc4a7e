package com.dorroro.web3;

import static org.junit.Assert.assertTrue;

import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class FormActionTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void describesAFormsFieldsAndListsDataSources() throws Exception {
		WebApp browser = new WebApp();
		String fields = browser.get("/form_getFormFields.action?rule=DS_USERS");
		assertTrue(fields, fields.contains("\"code\":\"dept\"") && fields.contains("\"pattern\":\"[A-Z]+\""));
		String names = browser.get("/form_listDsNames.action?dsName=user");
		assertTrue(names, names.contains("[\"DS_USERS\"]"));
	}
}
