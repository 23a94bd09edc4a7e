package com.dorroro.deploy;

import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

/**
 * org.mozilla.javascript.ErrorReporter 实现：
 * 忽略压缩时的错误和警告，运行时错误转为 EvaluatorException
 */
class QuietErrorReporter implements ErrorReporter{
	final JsCompressDeployer deployer;

	/**
	 * Errors and warnings are discarded so compression prints nothing.
	 */
	public void error(String s, String s1, int i, String s2, int j)
	{
	}

	public void warning(String s, String s1, int i, String s2, int j)
	{
	}

	public org.mozilla.javascript.EvaluatorException runtimeError(String s, String s1, int i, String s2, int j)
	{
	    // The exception is returned, not thrown. The parser throws it, which fails the
	    // compression, and deploy then falls back to the parent.
	    return new EvaluatorException(s);
	}


    QuietErrorReporter(JsCompressDeployer jscompressdeployer) {
    	this.deployer = jscompressdeployer;
    }
}
