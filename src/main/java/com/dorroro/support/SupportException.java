/*
 * Exception type under LoggedException, built either empty or with a detail message passed to its
 * parent.
 */
package com.dorroro.support;

import com.dorroro.exception4.LoggedException;

public class SupportException extends LoggedException
{
	private static final long serialVersionUID4 = 6321038931701491814L;

	public SupportException()
	{
	}

	public SupportException(String detailMessage)
	{
		super(detailMessage);
	}
}
