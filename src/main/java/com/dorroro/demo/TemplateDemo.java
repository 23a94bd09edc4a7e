/*
 * Demonstrates TemplateEngine rendering strings against map models to standard output, and
 * QueryContext with its query loader turning a template into parsed text and parameters. main
 * calls only runBasicTemplate; the other three runners are separate entry points.
 */
package com.dorroro.demo;

import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.MapBuilder;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.query.QueryContext;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.config5.Query;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateDemo {

	static void runBasicTemplate() throws Exception {
		// The model built below holds only a1 and b1, so neither a nor b in this chain of !
		// fallbacks is present in it.
		String template = "${a!b!'123'}";
		TemplateEngine.processStringTo(template, MapBuilder.create().put2("a1", "1").put2("b1", "2"), new PrintWriter(System.out));
	}

	public static void main(String[] args) throws Exception {
		runBasicTemplate();
	}

	static void runCheckTypeTemplate() throws Exception {
		Map params = new HashMap();
		// With CHECK_TYPE 1 the ?exists test passes and CHECK_TYPE == 0 fails, so the <#else>
		// branch with two UPDATEs and two INSERTs is rendered; without the key only select 0 from
		// dual would be.
		params.put("CHECK_TYPE", 1);
		// Bracketed names such as [TASK_ID] and [seq_id] are not template expressions, so they
		// come through as literal text.
		String template = "<#if CHECK_TYPE?exists >\n"
				+ "                <#if CHECK_TYPE == 0>\n"
				+ "                     UPDATE FIRE_TASK T\n"
				+ "                        SET T.TASK_STATUS = 1,\n"
				+ "                            T.TASK_DATE = SYSDATE,\n"
				+ "                            T.TASK_COMTENT='驳回'\n"
				+ "                        WHERE T.ID=[TASK_ID];\n"
				+ "\n"
				+ "                     UPDATE FIRE_PROCESS P\n"
				+ "                        SET  P.PROCESS_STATUS=3\n"
				+ "                        WHERE EXISTS(SELECT 1 FROM FIRE_TASK T WHERE T.PROCESS_ID = P.ID AND T.ID=[TASK_ID])\n"
				+ "                <#else>\n"
				+ "                    UPDATE FIRE_TASK T\n"
				+ "                        SET T.TASK_STATUS = 1,\n"
				+ "                            T.TASK_DATE = SYSDATE\n"
				+ "                        WHERE T.ID=[TASK_ID];\n"
				+ "\n"
				+ "                     UPDATE FIRE_PROCESS P\n"
				+ "                        SET  P.PROCESS_STATUS=2\n"
				+ "                        WHERE EXISTS(SELECT 1 FROM FIRE_TASK T WHERE T.PROCESS_ID = P.ID AND T.ID=[TASK_ID]);\n"
				+ "\n"
				+ "                     INSERT INTO FIRE_TASK (ID,PROCESS_ID,TASK_USER_ID,TASK_TYPE,TASK_STATUS,CREATE_DATE,REQUIRE_DATE)\n"
				+ "                        SELECT [seq_id],T.PROCESS_ID,A.INSPETION_USER_ID,1,0,SYSDATE,P.PROCESS_END_TIME\n"
				+ "                        FROM FIRE_TASK T,FIRE_PROCESS P,FIRE_ACCEPTING A\n"
				+ "                        WHERE T.PROCESS_ID=P.ID\n"
				+ "                        AND P.SERVICE_ID=A.ID\n"
				+ "                        AND T.ID=[TASK_ID];\n"
				+ "\n"
				+ "                        INSERT TASK_LOG (ID,PROCESS_ID,TASK_ID,TO_USER_ID)\n"
				+ "                        SELECT TASK_LOG_SEQ.nextval,T.PROCESS_ID,[seq_id],A.INSPETION_USER_ID\n"
				+ "                        FROM FIRE_TASK T,FIRE_PROCESS P,FIRE_ACCEPTING A\n"
				+ "                        WHERE T.PROCESS_ID=P.ID\n"
				+ "                        AND P.SERVICE_ID=A.ID\n"
				+ "                        AND T.ID=[TASK_ID];\n"
				+ "\n"
				+ "                </#if>\n"
				+ "             <#else>\n"
				+ "             select 0 from dual\n" + "             </#if>";
		TemplateEngine.processStringTo(template, params, new PrintWriter(System.out));
	}

	static void runSeriesConfigTemplate() throws Exception {
		// seriesconfig is stored escaped, so it is unescaped and parsed as JSON before the list
		// runs; each entry then emits true or false for whether test matches its pattern.
		String template = "<#assign sconfig=json(unescape(seriesconfig),'$.')><#list sconfig as s>${(test?matches(s.pattern))?string}</#list>";

		Map params = new HashMap();
		params.put("test", "网络中心");
		params.put("seriesconfig",
				"%5b%0a%7b%0a%22pattern%22%3a%22%u7f51%u7edc%u4e2d%u5fc3%2e%2a%22%2c%0a%22colour%22%3a%22%23FF0000%22%2c%0a%22type%22%3a%22bar%22%0a%7d%2c%0a%7b%0a%22pattern%22%3a%22%2e%2a%22%2c%0a%22type%22%3a%22bar%22%0a%7d%0a%5d");
		TemplateEngine.processStringTo(template, params, new PrintWriter(System.out));
	}

	static void runListTemplate() throws Exception {
		String template = "<#list list as i>${func(array(arrays,i_index))}</#list>";

		Map params = new HashMap();
		List list = new ArrayList();
		String[] arrays = new String[10];
		params.put("list", list);
		params.put("arrays", arrays);
		// Filling both at the same index keeps list element i equal to arrays[i], and the list's
		// size of 10 keeps i_index within the array's bounds.
		for (int i = 0; i < arrays.length; i++) {
			list.add("String " + i);
			arrays[i] = "String " + i;
		}

		// The params map also becomes the context's attributes, which are printed from
		// QueryContext.getCurrent after rendering.
		QueryContext queryContext = QueryContext.createDefault();
		queryContext.setAttributes(params);
		TemplateEngine.processStringTo(template, params, new PrintWriter(System.out));
		System.out.println();
		System.out.println(ArrayFormatter.format(QueryContext.getCurrent().getAttributes()));

		new Query().setCondition(template);
		// Parses the same template through the current context's query loader with params, then
		// prints the resulting text and parameters.
		ParsedQuery parsed = QueryContext.getCurrent().getQueryLoader().parse(template, params, QueryContext.getCurrent());
		System.out.println(parsed.getText());
		System.out.println(ArrayFormatter.format(parsed.getParams()));
	}
}
