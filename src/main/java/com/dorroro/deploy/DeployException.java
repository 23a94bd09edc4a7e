/*
 * Deploy failure type, a ModuleException subclass whose constructors pass message, optional cause
 * and optional extra string arguments straight to the parent.
 */
package com.dorroro.deploy;

import com.dorroro.module.ModuleException;

@SuppressWarnings("serial")
/**
 * 部署异常，继承自模块异常
 */
public class DeployException extends ModuleException{

	public DeployException(String message, Throwable cause) {
		super(message, cause);
	}

	public DeployException(String message, Throwable cause, String... args) {
		super(message, cause, args);
	}

	public DeployException(String message, String... args) {
		super(message, args);
	}
}
