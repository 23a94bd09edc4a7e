/*
 * Runs a semicolon-separated batch of update statements, giving each the next slice of positional
 * parameters by its '?' count, and collects the update counts in order. The query's group-by value
 * picks the output: "ftl" or "template" renders a template with the context attributes; any other
 * value returns an ActionResult with status 0 and the counts as an Integer array.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web3.ActionResult;
import com.dorroro.web3.ResultStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchUpdate implements CustomExecutor {

	/**
	 * Counts each '?' character, including any inside quoted literals.
	 */
	private int countPlaceholders(String text) {
		char[] chars = text.toCharArray();
		int count = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '?') {
				count++;
			}
		}
		return count;
	}

	public static void main(String[] args) throws Exception {
		BatchUpdate batchUpdate = new BatchUpdate();
		// Prints the placeholder count for a sample statement.
		System.out.println(batchUpdate.countPlaceholders("select * from abc where a=? and b=? and c like '%?%'"));
	}

	@Override
	public Object execute(ParsedQuery query, QueryContext context) throws Exception {
		String[] childQuerys = query.getText().split(";");
		// 输出格式处理
		String format = context.getQuery().getGroupBy();
		List counts = new ArrayList();
		int paramCount = 0;
		for (int i = 0; i < childQuerys.length; i++) {
			if (!StringUtils2.isBlank(childQuerys[i])) {
				// 计算参数位置
				int placeholders = countPlaceholders(childQuerys[i]);
				Object[] childParams = new Object[placeholders];
				Object[] attrs = query.getParams();
				// Parameters are consumed left to right: with pieces holding 2 and 1 placeholders
				// and params [a,b,c], the first gets [a,b] and the second [c].
				System.arraycopy(attrs, paramCount, childParams, 0, placeholders);
				paramCount += placeholders;
				int cnt = DbHelper.update(childQuerys[i], childParams);
				// Blank pieces add no entry, so counts lines up with the non-blank statements
				// only.
				counts.add(cnt);
			}
		}
		if ("ftl".equalsIgnoreCase(format) || "template".equalsIgnoreCase(format)) {
			// 模板输出
			Map datamodel = new CaseInsensitiveMap(true);
			datamodel.put("_cxt", context);
			datamodel.putAll(context.getAttributes());
			TemplateOutput output = new TemplateOutput(datamodel, context);
			output.render(null);
			return null;
		} else {
			return new ActionResult(new ResultStatus(0, "批量更新成功"), counts.toArray(new Integer[counts.size()]));
		}
	}

	@Override
	public String getName() {
		return "batch";
	}
}
