package com.dorroro.web2;

import static org.junit.Assert.assertEquals;

import com.dorroro.login.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTerminalPolicyTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void listedTerminalsMatchWhateverTheSpacingOfTheSetting() {
		// {type,terminals...} written with a space after each comma
		LoginTerminalPolicy.loadTerminals("{5, WEB, pos}");
		assertEquals(0, LoginTerminalPolicy.checkTerminal(5, "POS"));
		assertEquals(0, LoginTerminalPolicy.checkTerminal(5, " web"));
		assertEquals(-1, LoginTerminalPolicy.checkTerminal(5, "APP"));
	}
}
