/*
 * Carries the outcome of expanding a query: the final SQL text, empty until set, and the parameter
 * values collected from its expressions in order.
 */
package com.dorroro.config5;

public class ParsedQuery {
    private Object[] params;
    private String text = "";

    /**
     * 获得当前解析后的文本
     * @return 文本
     */
    public String getText() {
        return text;
    }

    /**
     * 设置当前解析后的文本
     * @param text 文本
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public Object[] getParams() {
        return params;
    }
}
