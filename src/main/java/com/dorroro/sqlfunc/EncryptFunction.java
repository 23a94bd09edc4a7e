/*
 * Binds the MD5 hex digest of the first argument's value as one "?" parameter, so the SQL compares
 * against the hash rather than the plain text. An optional second argument's name selects the
 * algorithm; any name other than MD5, in any case, is rejected.
 */
package com.dorroro.sqlfunc;

import com.dorroro.query.QueryContext;
import com.dorroro.util5.Md5Util;

/**
 * 加密函数
 * 目前只支持 md5 加密<br>
 * ${encrypt(@key, MD5)} , 需要提供至少一个参数，表示待加密的数据项或者值
 */
public class EncryptFunction implements SqlFunction{
	
	/**
	 * Standalone entry point that prints a digest to standard output; execute does not use it.
	 */
	public static void main(String[] args) throws Exception{
		String txt = Md5Util.md5Hex("'888888'");
		System.out.println(txt);
	}

	@Override
	public SqlFragment execute(QueryContext qc, FunctionArg... args)
			throws Exception {
		if(args.length == 0)
			throw new Exception("[encrypt] 函数必需提供至少一个参数");
		SqlFragment f = new SqlFragment();
		if(args[0].getValue() == null)
			throw new Exception("[encrypt] 函数的第一个参数没有值");
		// The value goes through String.valueOf before hashing, so a number is hashed as its
		// decimal text.
		String val = String.valueOf(args[0].getValue());
		String alg = args.length > 1 ? String.valueOf(args[1].getName()) : "MD5";
		f.setSql("?");
		if (("MD5".equalsIgnoreCase(alg)))
			f.setParams(Md5Util.md5Hex(val));
		else
			throw new Exception("[encrypt] 函数不支持的加密算法: " + alg);
		return f;
	}

	@Override
	public String getName() {
		return "encrypt";
	}

}
