/*
 * Maps the query result onto the class named by the required bean-class value, failing at once
 * when that value is blank.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

public class FormBeanQuery implements CustomExecutor {

    @Override
    public Object execute(ParsedQuery query, QueryContext context) throws Exception {
    	String beanClass = context.getStringValue("bean-class");
    	if (StringUtils2.isBlank(beanClass)) {
    		throw new Exception("必需提供 bean-class 参数");
    	}
        // An unknown class name makes Class.forName throw before the query runs.
        return DbHelper.query(query.getText(), query.getParams(), Class.forName(beanClass));
    }

    @Override
    public String getName() {
        return "form_bean";
    }
}
