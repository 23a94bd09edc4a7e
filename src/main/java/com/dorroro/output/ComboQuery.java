/*
 * Queries rows into combo records and renders them through a template, for the easyui-combobox
 * result format only. The id, name and checked column names come from the context; output goes to
 * the servlet response, a supplied writer or an internal buffer whose text is returned.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.dbmap.RecordMapper;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class ComboQuery implements CustomExecutor {

    public static final String EASYUI_COMBOBOX = "easyui-combobox";

    @Override
    @SuppressWarnings("unchecked")
	public Object execute(ParsedQuery query, QueryContext context) throws Exception {
    	String idColName = context.getStringValue("id-col");
    	String nameColName = context.getStringValue("name-col");
    	String checkedColName = context.getStringValue("checked-col");
    	// default format of result
    	String format = (String) context.getAttribute("result");
    	if (StringUtils2.isBlank(format)) {
    		format = EASYUI_COMBOBOX;
    	}
        List combos = new ArrayList();
        List list;
    	if (EASYUI_COMBOBOX.equals(format)) {
	    	// The mapper takes the name column first, then id, then checked.
	    	RecordMapper mapper = new RecordMapper(nameColName, idColName, checkedColName);
	        list = (List) DbHelper.query(query.getText(), query.getParams(), mapper);
    	} else {
    		// Any other format fails before the query runs.
    		throw new Exception("未知的result结果输出：" + format);
    	}
        
        Writer writer = null;
		// 输出格式处理
        HttpServletResponse resp = (HttpServletResponse) context.getParam("_Sunrise_Response");
        // Content type and encoding are set only when given; otherwise the response keeps its
        // current settings.
        if (resp != null) {
			String contentType = context.getStringValue("content-type");
			if (!StringUtils2.isBlank(contentType)) {
				resp.setContentType(contentType);
			}
			String encoding = context.getStringValue("encoding");
			if (!StringUtils2.isBlank(encoding)) {
				resp.setCharacterEncoding(encoding);
			}
        	writer = resp.getWriter();
        } else {
            writer = (Writer) context.getParam("_Sunrise_Writer");
        }
        if (writer == null) {
			writer = new StringWriter();
		}
        // 执行自定义的模板输出
		Map data = new CaseInsensitiveMap(context.getAttributes(), true);
		// The query results are exposed to the template as "combo", replacing any attribute of
		// that name.
		data.put("combo", list);
		String ftlPath = context.getStringValue("ftl");
		if (StringUtils2.isBlank(ftlPath)) {
			ftlPath = "/com/renletro/foundation/combo/easyui/easyui-combobox.ftl";
		}
		TemplateEngine.processResource(ftlPath, data, writer);
		// Text is returned only for the internal buffer; a supplied StringWriter also returns its
		// contents.
		if (writer instanceof StringWriter) {
        	return writer.toString();
        }
		return null;
    }

    @Override
    public String getName() {
        return "combos";
    }
}
