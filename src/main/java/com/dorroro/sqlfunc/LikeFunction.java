/*
 * Wraps one non-null argument value in % on both sides and binds it to " like ?", so "abc" matches
 * any text containing abc.
 */
package com.dorroro.sqlfunc;

import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

/**
 * 将传入的单个参数，自动应用 [like(something)] 的方式展开为 like %xxx%
 * ${like(abc)} , ${like(value:'abc')}
 */
public class LikeFunction implements SqlFunction {

		@Override
		public SqlFragment execute(QueryContext qc, FunctionArg... args)
				throws Exception {
			if(args==null||args.length<1)throw new Exception("[Like] 函数要求必需指定一个参数");
			if(args[0].getValue()==null){
				throw new Exception("参数 ["+args[0].getName()+"] 的值不能为空");
			}
			SqlFragment f = new SqlFragment();
			// An optional second argument whose value is UPPER or LOWER, in any case, wraps only
			// the placeholder in that SQL function. Any other value gives the plain form.
			f.setSql((args.length > 1 && "UPPER".equalsIgnoreCase(StringUtils2
					.asString(args[1].getValue()))) ? " like UPPER(?)"
					: ((args.length > 1 && "LOWER"
							.equalsIgnoreCase(StringUtils2.asString(args[1].getValue()))) ? " like LOWER(?)"
							: " like ?"));
			f.setParams(new Object[]{"%"+args[0].getValue()+"%"});
			return f;
		}

		@Override
		public String getName() {
			return "like";
		}
		
}
