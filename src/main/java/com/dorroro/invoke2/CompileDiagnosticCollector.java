/*
 * Receives javac diagnostics for one compile run, logging every one as a warning but keeping only
 * error-kind messages, which getErrorReport joins into the text that JavaSourceCompiler.compile
 * returns.
 */
package com.dorroro.invoke2;

import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;

class CompileDiagnosticCollector implements DiagnosticListener {
	
	final JavaSourceCompiler compiler;
	
	private List diagnostics;
	
	CompileDiagnosticCollector(JavaSourceCompiler compiler){
		this.compiler = compiler;
		this.diagnostics = new ArrayList();
	}
	
	public String getErrorReport(){
		// Null, not an empty string, means the compile produced no errors, and callers test for
		// that.
		if(this.diagnostics.size()==0) return null;
		return StringUtils2.join( (String[])this.diagnostics.toArray(new String[this.diagnostics.size()]) , "\n");
	}
	
	public void report(Diagnostic diagnostic) {
		this.compiler.log.warn("模块编译信息："+diagnostic.getLineNumber()+"行"
				+diagnostic.getColumnNumber()+"列"
				+"错误："+diagnostic.getMessage(null));
		
		if( Diagnostic.Kind.ERROR == diagnostic.getKind() ){
			this.diagnostics.add( diagnostic.getLineNumber()+"行"
				+diagnostic.getColumnNumber()+"列"
				+"错误："+diagnostic.getMessage(null)
			);
		}
	}
}
