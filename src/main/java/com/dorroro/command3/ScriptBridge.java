/*
 * Handed to scripts as __result. Its reads and writes go straight to the query context's
 * attributes, and fail records a message that ScriptProcessor turns into an exception once the
 * script ends.
 */
package com.dorroro.command3;

import com.dorroro.query.QueryContext;

/**
 * 脚本-上下文桥梁
 *
 */
public class ScriptBridge {
    final ScriptProcessor owner;
    boolean failed;
    String errorMessage;
    private QueryContext context;

    ScriptBridge(ScriptProcessor owner, QueryContext ctx) {
        this.owner = owner;
        this.failed = false;
        this.context = ctx;
    }

    public Object getVariable(String name) {
        return context.getAttribute(name);
    }

    public void setVariable(String name, Object value) {
        context.setAttribute(name, value);
    }

    public void fail(String message) {
        this.failed = true;
        this.errorMessage = message;
    }

    /**
     * Sets the message without marking a failure, so on its own it does not stop the query.
     */
    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }
}
