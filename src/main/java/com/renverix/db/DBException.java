/*
 * Wraps a database failure. The constructors that take an SQLException build text from the driver
 * message, the query and any parameters, and store it in the sql field rather than in the
 * exception message.
 */
package com.renverix.db;

import java.sql.SQLException;
import java.util.Arrays;

public class DBException extends Exception
{
	protected static final long serialVersionUID = 1L;
	
	private SQLException cause;
	
	private String sql;
	
	public DBException(String msg)
	{
		super(msg);
	}

	/**
	 * @param cause
	 * @param sql
	 * @param params
	 */
	public DBException(SQLException cause, String sql, Object[] params)
	{
		super(cause);
		StringBuffer msg = new StringBuffer(cause.getMessage());
		msg.append(" Query: ");
		msg.append(sql);
		msg.append(" Parameters: ");
		if (params == null)
		{
			msg.append("[]");
		}
		else
		{
			// Arrays.asList prints the parameters as a bracketed list such as [5, abc]; a null
			// array prints as [].
			msg.append(Arrays.asList(params));
		}
		setCause(cause);
		setSql(msg.toString());
	}
	
	/**
	 * @param cause
	 * @param sql
	 * @param param
	 */
	public DBException(SQLException cause, String sql, Object param)
	{
		super(cause);
		StringBuffer msg = new StringBuffer(cause.getMessage());
		msg.append(" Query: ");
		msg.append(sql);
		msg.append(" Parameters: ");
		if (param == null)
		{
			msg.append("[]");
		}
		else
		{
			msg.append(param);
		}
		setCause(cause);
		setSql(msg.toString());
	}
	
	/**
	 * @param cause
	 * @param sql
	 */
	public DBException(SQLException cause, String sql)
	{
		// This form adds no parameters section.
		super(cause);
		StringBuffer msg = new StringBuffer(cause.getMessage());
		msg.append(" Query: ");
		msg.append(sql);
		setCause(cause);
		setSql(msg.toString());
	}

	/**
	 * Returns the stored SQLException with that narrower type. It stays null when the message-only
	 * constructor was used.
	 */
	public SQLException getCause() {
		return cause;
	}

	public void setCause(SQLException cause) {
		this.cause = cause;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
	
	
}
