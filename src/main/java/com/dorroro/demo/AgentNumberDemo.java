/*
 * Calls a stored procedure through DbHelper with one ValueHolder as its only argument, then prints
 * the holder's value.
 */
package com.dorroro.demo;

import com.dorroro.db.CallableHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueHolder;

public class AgentNumberDemo {
	public static void main(String[] args) throws Exception {
		ValueHolder valueHolder = ValueHolder.of(2);
		Object[] params=new Object[]{valueHolder};
		DbHelper.query("{call Pro_agent_imp_number(?)}", params,(CallableHandler) null);
		System.out.println(valueHolder.getValue());
	}
}
