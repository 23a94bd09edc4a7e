package com.dorroro.output;

import com.dorroro.json.ConfigParser;
import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MapListOutput implements CustomExecutor {
	
	/**
	 * execute current custom query, to populate the data as a list of row maps
	 * @return Object - the list, or its JSON form when format is json/jsonObj
	 */
	@Override
	public Object execute(ParsedQuery pquery, QueryContext qcontext) throws Exception  {
		List list = (List) DbHelper.query(pquery.getText(), pquery.getParams(), new ValueExtractor() {
			public List readRows(ResultSet rs) throws Exception {
				List list = new ArrayList();
				ResultSetReader rsw = new ResultSetReader(rs);
				while (rsw.advance())
					list.add(rsw.getRowAsMap());
				return list;
			}
 
			@Override
			public Object extract(ResultSet rs) throws Exception {
				return readRows(rs);
			}
		});
		
		String format = qcontext.getStringValue("format");
		if ("json".equalsIgnoreCase(format)) {
			return ConfigParser.toJson(list);
		} else if ("jsonObj".equalsIgnoreCase(format)) {
			return ConfigParser.toJsonObject(list);
		}
		return list;
	}  
 
	@Override
	public String getName() {
		return "map_list";
	}

}
