/*
 * Keeps an audit copy of rows touched by INSERT, UPDATE and DELETE statements on registered
 * tables, in a parallel table named with the LOG_ prefix that has six extra bookkeeping columns.
 * logSql is the entry point: it checks the per-thread user id and suppression flag, parses the SQL
 * with JSqlParser, checks the per-type registration sets and hands off to logInsert, logUpdate or
 * logDelete. Each of these runs the change and an INSERT ... SELECT into the log table inside one
 * transaction, filling LOG_ID from the LOG_<table>_SEQ sequence. registerTable creates or extends
 * the log table and its sequence before adding the table to the sets, which the static initializer
 * also fills from /dblog.xml. setUserId must be called on a thread before its statements are
 * logged.
 */
package com.dorroro.sqllog;

import com.dorroro.db.ConnectionState;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.SqlTableDdl;
import com.dorroro.dbmeta.TableDdl;
import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ItemsList;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.Union;
import net.sf.jsqlparser.statement.update.Update;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 记录数据库中表的变化
 */
public class SqlLogger {
 	/**
	 * 添加动作
	 */
	public static final int TYPE_INSERT = 0;
	
	/**
	 * 修改动作
	 */
	public static final int TYPE_UPDATE = 1;
	
	/**
	 * 删除动作
	 */
	public static final int TYPE_DELETE = 2;
	
	/**
	 * 日志表前缀
	 */
	private static String logPrefix = "LOG_";
	
	static Log LOG=LogFactory.getLog(SqlLogger.class);
	
	/**
	 * Per-thread Long user id written into LOG_USER_ID; logSql skips logging while it is null or
	 * negative.
	 */
	private static final ThreadLocal userId=new ThreadLocal();
	
	/**
	 * Per-thread Boolean: false while a log method runs, which makes any logSql call on that
	 * thread return -1 instead of logging the log's own statements; reset to null afterwards.
	 */
	private static final ThreadLocal loggingSuppressed=new ThreadLocal();
	
	/**
	 * Used only by registerTable to create log tables and add missing columns to them.
	 */
	private static TableDdl schemaWriter=new SqlTableDdl();
	
	/**
	 * 需要添加日志的表
	 */
	private static Set insertTables=new HashSet();
	/**
	 * Like insertTables, these hold upper-case table names, matched by isRegistered after
	 * upper-casing its argument.
	 */
	private static Set updateTables=new HashSet();
	private static Set deleteTables=new HashSet();
	
	/**
	 * One parser instance shared by every logSql call.
	 */
	private static CCJSqlParserManager parser=new CCJSqlParserManager();
	
	static {
		// If /dblog.xml is absent or cannot be parsed, only an error is logged and the class still
		// loads.
		try {
			//装载日志配置文件
		    SAXParserFactory factory = SAXParserFactory.newInstance();
	        SAXParser saxParser=factory.newSAXParser();
	        saxParser.parse(SqlLogger.class.getResourceAsStream("/dblog.xml"),new LogTableXmlHandler());
	        LOG.debug("INSERT "+ArrayFormatter.format(insertTables));
			LOG.debug("UPDATE "+ArrayFormatter.format(updateTables));
			LOG.debug("DELETE "+ArrayFormatter.format(deleteTables));
		}catch(Exception e) {
			LOG.error("装载数据库日志配置失败");
		}
	}
	
	/**
	 * Copies every row the DELETE will remove into the log table, then runs the DELETE, both in
	 * one transaction, and returns the DELETE's row count. The log statement has the shape INSERT
	 * INTO LOG_T (LOG_ID, LOG_USER_ID, LOG_TIME, LOG_NOTE, LOG_FLAG, cols) SELECT
	 * LOG_T_SEQ.NEXTVAL, uid, TO_NUMBER(TO_CHAR(SYSDATE, ...)), ?, flag, cols FROM T WHERE
	 * <original where>.
	 */
	public static int logDelete(String sql,Delete delete,Object... baseParams) throws Exception{
		Long uid=(Long)userId.get();
		Table tref=delete.getTable();
		Expression where=delete.getWhere();
		
		Table blankRef=new Table();
		Insert insertLog=new Insert();
		
		// The log table keeps the source table's schema name, so LOG_T sits beside T.
		Table logRef=new Table(tref.getSchemaName(),logPrefix+tref.getName());
		
		insertLog.setTable(logRef);
		insertLog.setUseValues(false);
		
		List<Column> columnList=new ArrayList<>();
		insertLog.setColumns(columnList);
		
		columnList.add(new Column(blankRef,"LOG_ID"));
		columnList.add(new Column(blankRef,"LOG_USER_ID"));
		columnList.add(new Column(blankRef,"LOG_TIME"));
		columnList.add(new Column(blankRef,"LOG_NOTE"));
		columnList.add(new Column(blankRef,"LOG_FLAG"));
		
		// LOG_TIME is stored as a number such as 20240101123000, built by formatting SYSDATE as
		// text and converting it.
		Function toTimestamp=new Function();
		toTimestamp.setName("TO_NUMBER");
		
		Function toChar=new Function();
		toChar.setName("TO_CHAR");
		
		// StringValue treats its argument as an escaped literal and drops its first and last
		// characters, so the padding spaces stand where the quotes would be.
		toChar.setParameters(new ExpressionList(Arrays.asList(new Expression[] {
			new Column(blankRef,"SYSDATE"),new StringValue(" YYYYMMDDHH24MISS ")
		})));
		
		toTimestamp.setParameters(new ExpressionList(Arrays.asList(new Function[] {
			toChar
		})));
		
		// Columns come from live table metadata, so every column of T is copied whatever the
		// DELETE itself mentions.
		TableMetadata table=TableMetaLoader.loadTable(null, null, tref.getName());
		ColumnInfo[] colInfos=table.getColumns();
		
		SubSelect warpper=new SubSelect();
		insertLog.setItemsList(warpper);
		PlainSelect selectItem=new PlainSelect();
		warpper.setSelectBody(selectItem);
		List<SelectExpressionItem> selectList=new ArrayList<>();
		// These five select items must stay in the same order as the five LOG_ columns added to
		// columnList above.
		selectList.add(toSelectItem(new Column(blankRef,logRef.getName()+"_SEQ.NEXTVAL")));
		selectList.add(toSelectItem((new LongValue(String.valueOf(uid)))));
		selectList.add(toSelectItem(toTimestamp));
		selectList.add(toSelectItem(new JdbcParameter()));
		selectList.add(toSelectItem(new StringValue(getLogFlag())));
		
		// The same Column object goes into the insert column list and the select list, keeping
		// both lists aligned one to one.
		for(ColumnInfo col:colInfos) {
			Column sourceCol=new Column(blankRef,col.getColumn());
			selectList.add(toSelectItem(sourceCol));
			columnList.add(sourceCol);
		}
		selectItem.setSelectItems(selectList);
		selectItem.setFromItem(tref);
		// Reusing the DELETE's WHERE selects exactly the rows about to be deleted, and its ?
		// markers keep their order after the single note marker.
		selectItem.setWhere(where);
		
		// When any step fails the transaction is rolled back and the exception is
		// rethrown.
		int rows=0;
		// The log insert must run before the DELETE, since afterwards the rows are gone; any
		// failure rolls both back and rethrows.
		try {
			//开启事务
			loggingSuppressed.set(false);
			DbManager.beginTransaction();
			//添加备份数据
			Object[] params=new Object[baseParams.length+1];
			// The log SQL has one extra ? for LOG_NOTE ahead of the WHERE markers, e.g. baseParams
			// [2] becomes ["删除", 2].
			params[0]="删除";
			System.arraycopy(baseParams, 0, params, 1, baseParams.length);
			DbHelper.update(insertLog.toString(), params);
			rows= DbHelper.update(delete.toString(), baseParams);
			DbManager.commit();
		}catch(Exception e) {
			DbManager.rollback();
			throw e;
		}finally {
			// Clearing the flag re-enables logging on this thread even when the transaction
			// failed.
			loggingSuppressed.set(null);
		}
		
		return rows;
	}
	
	/**
	 * Writes the new rows to the log table first, then changes the original INSERT to copy those
	 * same values back out of the log table, so both tables get identical data from one evaluation
	 * of the VALUES or SELECT. Returns the row count of the rewritten INSERT.
	 */
	public static int logInsert(String sql,Insert insert,Object... baseParams) throws Exception{
		Long uid=(Long)userId.get();
		Table tref=insert.getTable();
		String orignTable=tref.getName();
		String logTableName=logPrefix+orignTable;
		
		List<Column> columnList=insert.getColumns();
		ItemsList items=insert.getItemsList();
		
		
		Table blankRef=new Table();
		Table logRef=new Table(tref.getSchemaName(),logTableName);
		
		Insert insertLog=new Insert();
		// Keeps the VALUES or SELECT form of the original so the item list built below fits the
		// statement.
		insertLog.setUseValues(insert.isUseValues());
		insertLog.setTable(logRef);
		List<Column> logColumnList=new ArrayList<>();
		logColumnList.add(new Column(blankRef,"LOG_ID"));
		logColumnList.add(new Column(blankRef,"LOG_USER_ID"));
		logColumnList.add(new Column(blankRef,"LOG_TIME"));
		logColumnList.add(new Column(blankRef,"LOG_NOTE"));
		logColumnList.add(new Column(blankRef,"LOG_FLAG"));
		// Unlike the delete and update logs, insert rows also carry LOG_MARK, which singles out
		// this call's rows when the copy-back query runs.
		logColumnList.add(new Column(blankRef,"LOG_MARK"));
		// An INSERT without a column list fills every column in table order, so the full column
		// list is taken from metadata to name them.
		if(columnList==null) {
			columnList=new ArrayList<>();
			for(ColumnInfo col:TableMetaLoader.loadTable(null, null, orignTable).getColumns()) {
				columnList.add(new Column(blankRef,col.getColumn()));
			}
		}
		logColumnList.addAll(columnList);
		insertLog.setColumns(logColumnList);
		
		Column seqColumn=new Column(blankRef,logTableName+"_SEQ.NEXTVAL");
		LongValue logUserId=new LongValue(String.valueOf(uid));
		
		Function toTimestamp=new Function();
		toTimestamp.setName("TO_NUMBER");
		
		Function toChar=new Function();
		toChar.setName("TO_CHAR");
		
		toChar.setParameters(new ExpressionList(Arrays.asList(new Expression[] {
			new Column(blankRef,"SYSDATE"),new StringValue(" YYYYMMDDHH24MISS ")
		})));
		
		toTimestamp.setParameters(new ExpressionList(Arrays.asList(new Function[] {
			toChar
		})));
		
		JdbcParameter note=new JdbcParameter();
		
		StringValue logFlag=new StringValue(getLogFlag());
		
		// A fresh id per call; the flag may repeat for every statement in the same transaction,
		// but the mark does not.
		String mark=" "+StringUtils2.uniqueId()+" ";
		StringValue logMark=new StringValue(mark);
		
		// For INSERT ... VALUES the six log values are placed ahead of the original values,
		// matching the six LOG_ columns placed ahead of the data columns.
		if(items instanceof ExpressionList) {
			List<Expression> selectItems=((ExpressionList)items).getExpressions();
			List<Expression> newItemList=new ArrayList<>();
			insertLog.setItemsList(new ExpressionList(newItemList));
			newItemList.add(seqColumn);
			newItemList.add(logUserId);
			newItemList.add(toTimestamp);
			newItemList.add(note);
			newItemList.add(logFlag);
			newItemList.add(logMark);
			newItemList.addAll(selectItems);
		}else if(items instanceof SubSelect) {
			// For INSERT ... SELECT the six log expressions are prepended to the select list,
			// since a VALUES list cannot hold them.
			SubSelect wrapper=new SubSelect();
			SelectBody selectBody=((SubSelect)items).getSelectBody();
			
			SelectExpressionItem seqId=new SelectExpressionItem();
			seqId.setExpression(seqColumn);
			
			SelectExpressionItem logUser=new SelectExpressionItem();
			logUser.setExpression(logUserId);
			
			SelectExpressionItem time=new SelectExpressionItem();
			time.setExpression(toTimestamp);
			
			SelectExpressionItem arg=new SelectExpressionItem();
			arg.setExpression(note); 
			
			SelectExpressionItem logFlg=new SelectExpressionItem();
			logFlg.setExpression(logFlag); 
			
			SelectExpressionItem logMk=new SelectExpressionItem();
			logMk.setExpression(logMark); 
			
			// A new PlainSelect is built with every clause of the original copied over and only
			// the select list extended.
			if(selectBody instanceof PlainSelect) {
				PlainSelect plainSelect=(PlainSelect)selectBody;
				List<SelectItem> selectItems=plainSelect.getSelectItems();
				List<SelectItem> newSelectItems=new ArrayList();
				newSelectItems.add(seqId);
				newSelectItems.add(logUser);
				newSelectItems.add(time);
				newSelectItems.add(arg);
				newSelectItems.add(logFlg);
				newSelectItems.add(logMk);
				newSelectItems.addAll(selectItems);
				PlainSelect newSelect=new PlainSelect();
				newSelect.setFromItem(plainSelect.getFromItem());
				newSelect.setDistinct(plainSelect.getDistinct());
				newSelect.setGroupByColumnReferences(plainSelect.getGroupByColumnReferences());
				newSelect.setHaving(plainSelect.getHaving());
				newSelect.setInto(plainSelect.getInto());
				newSelect.setJoins(plainSelect.getJoins());
				newSelect.setLimit(plainSelect.getLimit());
				newSelect.setOrderByElements(plainSelect.getOrderByElements());
				newSelect.setTop(plainSelect.getTop());
				newSelect.setWhere(plainSelect.getWhere());
				newSelect.setSelectItems(newSelectItems);
				
				wrapper.setSelectBody(newSelect);
				insertLog.setItemsList(wrapper);
			}else if(selectBody instanceof Union) {
				PlainSelect newSelect=new PlainSelect();
				//重组
				Union union=(Union)selectBody;
				
				SubSelect unionSelect=new SubSelect();
				unionSelect.setSelectBody(union);
				// A UNION cannot take extra leading columns directly, so it becomes a subquery
				// aliased a_1 and the outer select returns the six log values followed by a_1.*.
				unionSelect.setAlias("a_1");
				
				newSelect.setFromItem(unionSelect);
				
				List<SelectItem> selectItems=new ArrayList();
				selectItems.add(seqId);
				selectItems.add(logUser);
				selectItems.add(time);
				selectItems.add(arg);
				selectItems.add(logFlg);
				selectItems.add(logMk);
				
				SelectExpressionItem selectAll=new SelectExpressionItem();
				selectAll.setExpression(new Column(new Table(null,"a_1"),"*"));
				selectItems.add(selectAll);
				
				newSelect.setSelectItems(selectItems);
				
				wrapper.setSelectBody(newSelect);
				insertLog.setItemsList(wrapper);
			}
			
		}
		
			//开始事务
			DbManager.beginTransaction();
			// The transaction starts outside the try, so a failure to begin it is not followed by
			// a rollback.
			int rows;
			try {
				try {
					//添加备份数据
					loggingSuppressed.set(false);
					Object[] params=new Object[baseParams.length+1];
					// Only LOG_NOTE is a ? among the six log values, so the note is bound first
					// and the original parameters follow, e.g. [x, y] becomes ["添加", x, y].
					params[0]="添加";
					System.arraycopy(baseParams, 0, params, 1, baseParams.length);
					DbHelper.update(insertLog.toString(), params);
				}catch(Exception e) {
					DbManager.rollback();
					throw e;
				}
				//执行原始插入语句
				SubSelect wrapper=new SubSelect();
				// The original INSERT is turned into INSERT INTO T (cols) SELECT cols FROM LOG_T
				// WHERE LOG_FLAG = flag AND LOG_NOTE = '添加' AND LOG_MARK = mark.
				PlainSelect select=new PlainSelect();
				wrapper.setSelectBody(select);
				List<SelectExpressionItem> selectItems=new ArrayList<>();
				
				try {
					for(Column col:columnList) {
						SelectExpressionItem selectItem=new SelectExpressionItem();
						selectItem.setExpression(col);
						selectItems.add(selectItem);
					}
					select.setSelectItems(selectItems);
					
					select.setFromItem(logRef);
					EqualsTo eq1=new EqualsTo();
					eq1.setLeftExpression(new Column(blankRef,"LOG_FLAG"));
					eq1.setRightExpression(logFlag);
					
					EqualsTo eq2=new EqualsTo();
					eq2.setLeftExpression(new Column(blankRef,"LOG_NOTE"));
					// After the outer spaces are dropped this literal equals the "添加" bound as
					// LOG_NOTE above.
					eq2.setRightExpression(new StringValue(" 添加 "));
					
					EqualsTo eq3=new EqualsTo();
					eq3.setLeftExpression(new Column(blankRef,"LOG_MARK"));
					eq3.setRightExpression(new StringValue(mark));
					
					// All three conditions together pick only the rows written by this call's log
					// insert.
					select.setWhere(new AndExpression(new AndExpression(eq1,eq2),eq3));
					
					// This changes the caller's Insert object in place.
					insert.setItemsList(wrapper);
					insert.setUseValues(false);
					// Every value now comes from the log table, so the rewritten INSERT runs
					// without parameters.
					rows=DbHelper.update(insert.toString());
				}catch(Exception e) {
					DbManager.rollback();
					throw e;
				}
			}finally {
				loggingSuppressed.set(null);
			}
			
			// Commit happens only after the finally block, once both statements have succeeded.
			DbManager.commit();
			return rows;
	}
	
	/**
	 * Runs the UPDATE first and then copies the rows matching its WHERE, now holding their new
	 * values, into the log table, all in one transaction. Returns -1 without running anything when
	 * a SET value is a subquery, otherwise the UPDATE's row count.
	 */
	public static int logUpdate(String sql,Update update,Object... baseParams) throws Exception{
		//带子查询的修改动作不记录日志
		List<Expression> setItems=update.getExpressions();
		// Only the SET expressions are checked; subqueries in the WHERE do not trigger the skip.
		for(Expression expr:setItems) {
			if((expr instanceof SubSelect)) {
				return -1;
			}
		}
		
		//记录日志
		DbManager.beginTransaction();
		try {
			loggingSuppressed.set(false);
			// The UPDATE runs before the log copy, so the log records values after the change.
			int rows=DbHelper.update(sql, baseParams);
			
			Expression where=update.getWhere();
			List<Object> paramsList=new ArrayList<>();
			String whereStr="";
			if(where!=null) {
				//取出WHERE条件对应的参数
				whereStr=where.toString();
				// Assumes the WHERE parameters are the last ones in baseParams and takes one per
				// ?, walking both from the end. E.g. SET A=?, B=? WHERE ID=? AND X=? with [a, b,
				// 1, 2] counts two ? and yields [1, 2].
				int index=whereStr.lastIndexOf("?");
				int paramIndex=baseParams.length-1;
				while(index!=-1) {
					paramsList.add(0,baseParams[paramIndex]);
					index--;
					index=whereStr.lastIndexOf("?", index);
					paramIndex--;
				}
			}
			
			TableMetadata table=TableMetaLoader.loadTable(null, null, update.getTable().getName());
			// Despite its name, tableName holds the WHERE clause text prefixed with " WHERE ", or
			// an empty string.
			String tableName=where==null?"":" WHERE "+whereStr;
			StringBuilder sqlStr=new StringBuilder();
			// The table alias, when set, prefixes each selected column so it resolves against the
			// aliased FROM item.
			String schema=update.getTable().getAlias();
			schema=!StringUtils2.isEmpty(schema)?schema+".":"";
			sqlStr.append("INSERT INTO ");
			sqlStr.append(logPrefix);
			sqlStr.append(table.getName());
			sqlStr.append("(");
			sqlStr.append("LOG_ID");
			sqlStr.append(",");
			sqlStr.append("LOG_USER_ID");
			sqlStr.append(",");
			sqlStr.append("LOG_TIME");
			sqlStr.append(",");
			sqlStr.append("LOG_NOTE");
			sqlStr.append(",");
			sqlStr.append("LOG_FLAG");
			ColumnInfo[] columns=table.getColumns();
			for(ColumnInfo col:columns) {
				sqlStr.append(",");sqlStr.append(col.getColumn());
			}
			sqlStr.append(") SELECT ");
			sqlStr.append(logPrefix);
			sqlStr.append(table.getName());
			sqlStr.append("_SEQ.NEXTVAL,");
			// Three placeholders: LOG_USER_ID, LOG_NOTE and LOG_FLAG, in that order, ahead of any
			// WHERE placeholders.
			sqlStr.append("?,TO_NUMBER(TO_CHAR(SYSDATE,'YYYYMMDDHH24MISS')),?,?");
			for(ColumnInfo col:columns) {
				sqlStr.append(",");sqlStr.append(schema);sqlStr.append(col.getColumn());
			}
			// The FROM table keeps the UPDATE's alias so that the reused WHERE text still
			// resolves.
			sqlStr.append(" FROM ").append(table.getName()).append(" ").append(update.getTable().getAlias()==null?"":update.getTable().getAlias()).append(tableName);
			
			// Each add(0, ...) goes to the front, so [1, 2] becomes [uid, "修改", flag, 1, 2]; the
			// flag is trimmed because it is bound as a parameter, not passed through StringValue.
			paramsList.add(0, getLogFlag().trim());
			paramsList.add(0, "修改");
			paramsList.add(0, userId.get());
			DbHelper.update(sqlStr.toString(), paramsList.toArray());
			
			DbManager.commit();
			return rows;
		}catch(Exception e) {
			DbManager.rollback();
			throw e;
		}finally {
			loggingSuppressed.set(null);
		}				
	}
	
	/**
	 * Returns -1 whenever the statement was not run here (no user, suppressed, unparsable,
	 * unregistered table or unsupported statement), otherwise the row count from the log method
	 * that ran it.
	 */
	public static int logSql(String sql,Object... baseParams) throws SQLException{
		Long uid=(Long)userId.get();
		if(uid==null){
			return -1;
		}
		
		// A negative user id turns logging off for the thread just as null does.
		if(uid<0) {
			return -1;
		}
		
		Boolean isLog=(Boolean)loggingSuppressed.get();
		// Only an explicit false suppresses; null means no logging operation is running on this
		// thread.
		if(isLog!=null && !isLog) return -1;
		
		Statement stmt=null;
		try {
			// SQL the parser rejects is not logged; two warnings are written and -1 is returned.
			stmt=parser.parse(new StringReader(sql));
		}catch(Exception e) {
			LOG.warn("解析SQL语句:"+sql);
			LOG.warn("------ 解析SQL语句发生错误，因此不进行日志记录 ------");
			return -1;
		}
		
		String tableName;
		try {
			if(stmt instanceof Insert) {
				Insert insert=(Insert)stmt;
				tableName=insert.getTable().getName();
				if(!isRegistered(tableName,TYPE_INSERT)) {
					return -1;
				//需要日志记录
				}else {
					return logInsert(sql, insert, baseParams);
				}
			}else if(stmt instanceof Update) {
				Update update=(Update)stmt;
				tableName=update.getTable().getName();
				if(!isRegistered(tableName,TYPE_UPDATE)) {
					return -1;
				}else {
					return logUpdate(sql, update, baseParams);
				}
			}else if(stmt instanceof Delete) {
				Delete delete=(Delete)stmt;
				tableName=delete.getTable().getName();
				
				if(!isRegistered(tableName,TYPE_DELETE)) {
					return -1;
				}else {
					return logDelete(sql, delete, baseParams);
				}
			}
			// Statements other than INSERT, UPDATE and DELETE, such as SELECT, are never logged.
			return -1;
		}catch(Exception e) {
			// Failures from the log methods are wrapped in SQLException after their transaction
			// has been rolled back.
			throw new SQLException(e);
		}
	}
	
	/**
	 * The scale argument is stored through setBufferLength.
	 */
	private static ColumnInfo newColumnInfo(String columnName,int dataType,String typeName,int columnSize,int scale,String remarks,String nullable) {
		ColumnInfo colInfo=new ColumnInfo();
		colInfo.setColumn(columnName);
		colInfo.setDataType(dataType);
		colInfo.setTypeName(typeName);
		colInfo.setColumnSize(columnSize);
		colInfo.setBufferLength(scale);
		colInfo.setRemarks(remarks);
		colInfo.setIsNullable(nullable);
		return colInfo;
	}
	
	/**
	 * Builds the metadata of the log table from a deep copy of the source table: renamed with the
	 * prefix, six LOG_ columns placed first, and LOG_ID as the sole primary key. The source
	 * metadata is left unchanged.
	 */
	private static TableMetadata addLogColumns(TableMetadata table) throws Exception{
		ColumnInfo[] columns=null;
		TableMetadata newTable=(TableMetadata)ObjectFactory.deepCopy(table);
		newTable.setName(logPrefix+table.getName());
		columns=new ColumnInfo[newTable.getColumns().length+6];
		//LOG_ID
		columns[0]=newColumnInfo("LOG_ID", Types.BIGINT, "NUMBER", 16, 0, null, "NO");
		//LOG_USER_ID
		columns[1]=newColumnInfo("LOG_USER_ID", Types.BIGINT, "NUMBER", 8, 0, null, "NO");
		//LOG_TIME
		columns[2]=newColumnInfo("LOG_TIME", Types.BIGINT, "NUMBER", 14, 0, null, "NO");
		//LOG_NOTE
		columns[3]=newColumnInfo("LOG_NOTE", Types.NVARCHAR, "NVARCHAR2", 255, 0, null, "YES");
		//LOG_FLAG
		columns[4]=newColumnInfo("LOG_FLAG", Types.NVARCHAR, "NVARCHAR2", 34, 0, null, "NO");
		//LOG_MARK
		columns[5]=newColumnInfo("LOG_MARK", Types.NVARCHAR, "NVARCHAR2", 34, 0, null, "YES");
		
		// With a four-column source table the array holds 10 entries: LOG_ columns at 0 to 5 and
		// the copied columns at 6 to 9.
		System.arraycopy(newTable.getColumns(), 0, columns, 6,columns.length-6 );
		
		// Copied columns are made nullable, so NOT NULL rules of the source table do not carry
		// over to its log table.
		for(int i=6;i<columns.length;i++) {
			columns[i].setIsNullable("YES");
		}
		
		newTable.setColumns(columns);
		//添加主键列
		PrimaryKeyInfo primaryKey=new PrimaryKeyInfo();
		primaryKey.setColumn("LOG_ID");
		primaryKey.setCatalog(newTable.getQualifier());
		primaryKey.setTable(newTable.getName());
		primaryKey.setSchema(newTable.getOwner());
		// Any primary key of the source table is replaced by LOG_ID alone.
		newTable.setPrimaryKeys(new PrimaryKeyInfo[] {primaryKey});
		return newTable;
	}
	
	/**
	 * Returns a space-padded unique id shared by every statement in the current transaction,
	 * stored under "log_flag" on the transaction context the first time it is asked for. With no
	 * transaction context each call returns a new id.
	 */
	public static String getLogFlag() {
		ConnectionState state=DbManager.getTransactionContext();
		if(state==null) {
			return " "+StringUtils2.uniqueId()+" ";
		}
		String logFlag=(String)state.getAttribute("log_flag");
		if(StringUtils2.isEmpty(logFlag)) {
			logFlag=" "+StringUtils2.uniqueId()+" ";
			state.setAttribute("log_flag", logFlag);
		}
		return logFlag;
	}
	
	/**
	 * Wraps an expression as a select-list entry with no alias.
	 */
	private static SelectExpressionItem toSelectItem(Expression expr) {
		SelectExpressionItem returnValue=new SelectExpressionItem();
		returnValue.setExpression(expr);
		return returnValue;
	}
	
	/**
	 * Must be called on each thread before logSql, as the value is per thread.
	 */
	public static void setUserId(Long uid) {
		userId.set(uid);
	}
	
	/**
	 * The name LOG_<table>_SEQ matches the NEXTVAL references the log methods build.
	 */
	private static void createSequence(String tableName) throws Exception{
		String sql="CREATE SEQUENCE "+logPrefix+tableName+"_SEQ START WITH 1 INCREMENT BY 1 CACHE 20";
		
		DbHelper.update(sql);
	}
	
	/**
	 * Prepares the log table for tableName and marks it for logging of the given statement types.
	 * An empty name does nothing; with no types all three are enabled, and unknown type codes are
	 * ignored.
	 */
	public static void registerTable(String tableName,int ...types) throws Exception{
		if(StringUtils2.isEmpty(tableName)) return;
		
		Connection conn=null;
		try {
			conn=DbManager.getConnection();
			// Both tables are read over the same connection; a null result means no log table
			// exists yet.
			TableMetadata oldTable=TableMetaLoader.loadTableWithConnection(conn, null, null, logPrefix+tableName);
			TableMetadata newTable=TableMetaLoader.loadTableWithConnection(conn, null, null, tableName);
			if(oldTable!=null) {
				ColumnInfo[] oldTableColumns=oldTable.getColumns();
				ColumnInfo[] newTableColumns=newTable.getColumns();
				
				// Source columns missing from the log table, compared without case, are added to
				// it one at a time as nullable; columns that exist only in the log table are kept.
				for(ColumnInfo newColumn:newTableColumns) {
					boolean isFind=false;
					for(ColumnInfo oldColumn:oldTableColumns) {
						if(oldColumn.getColumn().equalsIgnoreCase(newColumn.getColumn())) {
							isFind=true;
							break;
						}
					}
					
					if(!isFind) {
						newColumn.setIsNullable("YES");
						schemaWriter.alterColumns(conn, oldTable, new ColumnInfo[] {newColumn}, null, null);
					}
				}
			}else {
				// A new log table also gets its sequence, which is created through DbHelper rather
				// than the connection opened here.
				TableMetadata newLogTable=addLogColumns(newTable);
				schemaWriter.createTable(conn,newLogTable);
				createSequence(tableName);
			}
			
			// Names are stored upper-cased so the case-insensitive lookup in isRegistered matches.
			if(types==null || types.length==0) {
				insertTables.add(tableName.toUpperCase());
				updateTables.add(tableName.toUpperCase());
				deleteTables.add(tableName.toUpperCase());
			}else {
				for(int i=0;i<types.length;i++) {
					Set targetTable=null;
					String tableNameForWrite=null;
					switch(types[i]) {
						case TYPE_INSERT:
							targetTable=insertTables;
							tableNameForWrite=tableName.toUpperCase();
							break;
						case TYPE_UPDATE:
							targetTable=updateTables;
							tableNameForWrite=tableName.toUpperCase();
							break;
						case TYPE_DELETE:
							targetTable=deleteTables;
							tableNameForWrite=tableName.toUpperCase();
							break;
						default:
							// An unknown type code is skipped without error.
							continue;
					}
					
					targetTable.add(tableNameForWrite);
				}
			}
		}finally {
			// The connection is closed whether registration succeeds or throws.
			DbManager.closeConnection(conn);
		}
	}
	
	/**
	 * Sample run: registers SYS_P_USER for delete logging, sets user 1 on this thread and logs a
	 * DELETE with parameter 2.
	 */
	public static void main(String[] args) throws Exception{
		SqlLogger.registerTable("SYS_P_USER",new int[] {TYPE_DELETE});
		SqlLogger.setUserId(1L);
		SqlLogger.logSql("DELETE FROM SYS_P_USER WHERE ID=?", 2);
	}

	/**
	 * A null name or an unknown type code gives false; otherwise the upper-cased name is looked up
	 * in the set for that type.
	 */
	public static boolean isRegistered(String tableName,int type) {
		if(tableName==null) return false;
		
		Set targetTable;
		switch(type) {
			case TYPE_INSERT:
				targetTable=insertTables;
				break;
			case TYPE_UPDATE:
				targetTable=updateTables;
				break;
			case TYPE_DELETE:
				targetTable=deleteTables;
				break;
			default:
				return false;
		}
		
		return targetTable.contains(tableName.toUpperCase());
	}
	
	
}
