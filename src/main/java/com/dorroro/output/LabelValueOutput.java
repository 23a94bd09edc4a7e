/*
 * Runs a custom query and hands its rows to a LabelValueHandler, which writes them as a JSON
 * label/value array. The class also holds the date and number formatters and the type-based cell
 * formatting that the handler uses.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class LabelValueOutput implements CustomExecutor {
	
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * With the default "#.#" pattern, 3.14 formats as 3.1 and 2.0 as 2.
	 */
	final DecimalFormat numberFormat = new DecimalFormat("#.#");
	
	final String formatColumn(ResultSet rs, String col, int colType) throws Exception {
		String value = null;
		// default shares a label group with CHAR and VARCHAR, but the explicit numeric and date
		// cases still take precedence wherever default is placed.
		switch (colType) {
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		default:
			value = rs.getString(col);
			value = StringUtils2.convert(value, DbManager.getPassword(), DbManager.getUsername());
			break;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			// getDouble and getInt return 0 for SQL NULL, so null numbers come out as "0"; only
			// dates keep null.
			value = numberFormat.format(rs.getDouble(col));
			break;
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
			value = numberFormat.format(rs.getInt(col));
			break;
		case java.sql.Types.DATE:
			java.sql.Date date = rs.getDate(col);
			value = date == null ? null : dateFormat.format(date);
			break;
		}
		return value;
	}
	
	/**
	 * execute current custom query, writing the rows as a JSON label/value array
	 */
	@Override
	public Object execute(ParsedQuery pquery, QueryContext qcontext) throws Exception  {
		return DbHelper.query(pquery.getText(), pquery.getParams(), new LabelValueHandler(new LabelValueOutput(), qcontext));
	}  
 
	@Override
	public String getName() {
		return "labelvalue";
	}

}
