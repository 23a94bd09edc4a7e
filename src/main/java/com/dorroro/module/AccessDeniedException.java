/*
 * Marks a refused access. Each constructor passes code, argument and cause to ModuleException, and
 * the three-argument one reorders them to (code, cause, arg).
 */
package com.dorroro.module;

/**
 * 访问被禁止异常
 * 
 */
public class AccessDeniedException extends ModuleException {

	public AccessDeniedException(String code) {
		super(code);
	}

	public AccessDeniedException(String code, String arg) {
		super(code, arg);
	}

	public AccessDeniedException(String code, String arg, Throwable cause) {
		super(code, cause, arg);
	}

	public AccessDeniedException(String code, Throwable cause) {
		super(code, cause);
	}

}
