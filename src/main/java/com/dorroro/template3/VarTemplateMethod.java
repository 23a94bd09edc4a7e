/*
 * FreeMarker method that returns a variable's value from VariableManager, with the variable named
 * as SCOPE.NAME in the first argument.
 */
package com.dorroro.template3;

import com.dorroro.util5.StringUtils2;
import com.dorroro.variable.VariableManager;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

public class VarTemplateMethod implements TemplateMethodModelEx{

	@Override
	public Object exec(List args) throws TemplateModelException {
		if(args.size() < 1) throw new TemplateModelException("必需提供参数，如 ${var(\"PARAM.userName\")}");
		String varName = StringUtils2.toStringValue(args.get(0));
		// Splits at the first dot, so "PARAM.user.name" reads the name "user.name" in the scope
		// "PARAM".
		int position = varName.indexOf(".");		
		if(position < 0) throw new TemplateModelException("请提供正确的参数，如 ${var(\"PARAM.userName\")}");
		return VariableManager.getInstance().getValue(varName.substring(0,position), varName.substring(position  + 1));
	}
}
