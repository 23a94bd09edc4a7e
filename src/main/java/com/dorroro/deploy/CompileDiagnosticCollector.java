/*
 * Gathers compiler diagnostics for one compile. report keeps error-kind diagnostics, logs each
 * through the owning deployer's log2, and stores a "line, column, message" text. getErrors joins
 * the stored texts with newlines, or gives null when no error arrived, which compile passes on as
 * its success signal.
 */
package com.dorroro.deploy;

import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;

/**
 * 收集编译错误信息
 */
class CompileDiagnosticCollector implements DiagnosticListener{
	final JavaModuleDeployer deployer;
	
	CompileDiagnosticCollector(JavaModuleDeployer deployer) {
        this.deployer = deployer;
        messages = new ArrayList();
     }

    private List messages;

    public String getErrors() {
        if(messages.size() == 0) return null;
        else    return StringUtils2.join((String[])messages.toArray(new String[messages.size()]), "\n");
    }

    @Override
    public void report(Diagnostic diagnostic) {
        // Warnings and notes are dropped, so they neither log nor make the compile count as
        // failed.
        if(javax.tools.Diagnostic.Kind.ERROR == diagnostic.getKind()){
            deployer.log2.error((new StringBuilder("模块编译信息：")).append(diagnostic.getLineNumber()).append("行").append(diagnostic.getColumnNumber()).append("列错误：").append(diagnostic.getMessage(null)).toString());
            messages.add((new StringBuilder(String.valueOf(diagnostic.getLineNumber()))).append("行").append(diagnostic.getColumnNumber()).append("列错误：").append(diagnostic.getMessage(null)).toString());        }
    }

}
