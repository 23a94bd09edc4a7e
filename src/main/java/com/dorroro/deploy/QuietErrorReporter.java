/*
 * Error reporter for the YUI compressor that drops errors and warnings silently. For runtime
 * errors it returns an EvaluatorException carrying only the message, which the compressor throws,
 * so JsCompressDeployer's catch falls back to a plain deploy.
 */
package com.dorroro.deploy;

import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

/**
 * org.mozilla.javascript.ErrorReporter 实现：
 * 忽略压缩时的错误和警告，运行时错误转为 EvaluatorException
 */
class QuietErrorReporter implements ErrorReporter{
	final JsCompressDeployer deployer;

	public void error(String message, String sourceName, int line, String lineSource, int lineOffset)
	{
	}

	public void warning(String message, String sourceName, int line, String lineSource, int lineOffset)
	{
	}

	public org.mozilla.javascript.EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource, int lineOffset)
	{
	    return new EvaluatorException(message);
	}


    QuietErrorReporter(JsCompressDeployer deployer) {
    	this.deployer = deployer;
    }
}
