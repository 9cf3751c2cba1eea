/*
 * Runs SQL text against pooled JDBC connections from ProxoolUtil and reports every outcome through
 * a Result object instead of throwing. The first method sends statements to the query path or the
 * update path by their leading keyword. The query path reads rows as strings, can keep only a page
 * of them, counts the total, and can fill instances of a given class by reflection. The two update
 * paths run either a plain Statement on a given connection or a PreparedStatement with bound
 * parameters, which may reuse a caller's shared connection and statement. On failure, Result
 * carries an error code, a short description and a detail text.
 */
package com.renverix.db;

import com.renverix.logger.MyLogger;
import com.renverix.util.Result;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class DBService {
	static MyLogger logger = MyLogger.getLogger(DBService.class);

	protected static final String POOL_PREFIX = "proxool.";

	/**
	 * Pool used by the parameterised executeUpdate when the caller passes no shared connection.
	 */
	protected static final String DEFAULT_POOL_NAME = "default_pool_name";

	/**
	 * Value meaning "no paging". Paging also requires iEndRow > 0, so -1 never pages.
	 */
	protected static final int INT_NOT_PAGE = -1;

	/**
	 * 执行SQL 自组织为最简单的方式进行
	 */
	static protected Result executeSql(String sSql, String pool_name,
			Class cOri,int iBeginRow,int iEndRow) {
		// A null statement returns error code -1 without borrowing a connection.
		if (sSql == null) {
			Result rs = new Result();
			rs.iErrorCode = -1;
			rs.sError_desc = "执行的SQL为空";
			rs.sError_detail = rs.sError_desc;
			return rs;
		}
		// Trimmed first so leading whitespace cannot push a select onto the update path.
		sSql = sSql.trim();
		// 长度不足7的语句按查询处理
		if (sSql.length() >= 7
				&& !sSql.substring(0, 6).equalsIgnoreCase("select") && !sSql
						.substring(0, 7).equalsIgnoreCase("(select")) {
			// Reached for text of 7 or more characters that starts with neither select nor
			// (select. For example, "update t set a=1" takes this path, while "select 1" goes to
			// executeQuery.
			Connection conn = null;
			try {
				conn = ProxoolUtil.getConnection(pool_name);
			} catch (SQLException es) {
				Result rs = new Result();
				rs.iErrorCode = es.getErrorCode();
				rs.sError_desc = "SQL执行失败";
				rs.sError_detail = "执行的原始SQL为：" + sSql + "，详细错误为：" + es.getMessage();
				if (logger.isErrorLevel()) {
					logger.error(rs.sError_detail);
				}
				return rs;
			}
			// Passes auto-commit true and close true, so the update commits on its own and the
			// borrowed connection is released here.
			return executeUpdate(sSql, conn, true, true);
		} else {

			return executeQuery(sSql, pool_name, cOri,iBeginRow,iEndRow);
		}

	}

	/**
	 * 
	 * @param sSql
	 *            执行SQL语句
	 * @param conn
	 *            数据库连接
	 * @param auto_commit
	 *            是否自动提交
	 * @param is_close
	 *            是否关闭连接
	 * @return 返回结果
	 */
	static protected Result executeUpdate(String sSql, Connection conn,
			boolean auto_commit, boolean is_close) {
		Result result = new Result();
		Statement statement = null; // Statement对象,用来提交SQL命令
		// Holds the connection's own auto-commit setting so the finally block can put it back. It
		// stays false if conn is null.
		boolean auto_commit_ori = false; // Connection的AutoCommit属性原始值
		try {
			if (logger.isDebugLevel()) {
				logger.debug("开始执行Sql：" + sSql);
			}
			if (conn == null) {
				throw new Exception("连接为空");
			}
			auto_commit_ori = conn.getAutoCommit(); // 保存自动提交的属性原值
			conn.setAutoCommit(auto_commit); // 设置此参数
			statement = conn.createStatement();
			int iRowUpdate = statement.executeUpdate(sSql);

			// 得到实际结果的个数
			result.iActualNum = iRowUpdate;
			// For an update, the actual and total counts are both the affected-row count.
			result.iTotalNum = iRowUpdate;

		} catch (SQLException es) {
			result.iErrorCode = es.getErrorCode();
			result.sError_desc = "SQL执行失败";
			result.sError_detail = "执行的原始SQL为：" + sSql + "，详细错误为："
					+ es.getMessage();

			if (logger.isErrorLevel()) {
				logger.error(result.sError_detail);
			}
		} catch (Exception e) {
			// Non-SQL failures, such as a null connection, get code -1.
			result.iErrorCode = -1;
			result.sError_desc = e.getMessage();
			result.sError_detail = e.toString();
			if (logger.isErrorLevel()) {
				logger.error(result.sError_detail);
			}
		} finally {

			// Restores auto-commit before any close. Errors from this step are ignored.
			try {
				if (conn != null) {
					conn.setAutoCommit(auto_commit_ori); // 恢复为原始值
				}
			} catch (SQLException esql) {

			}

			try {
				statement.close();
				if (logger.isDebugLevel()) {
					logger.debug("释放会话成功");
				}
			} catch (Exception ex) {
				if (logger.isErrorLevel()) {
					logger.error("释放会话失败：" + ex.toString());
				}
			}

			// With is_close false, the connection stays open and the caller keeps ownership of it,
			// for example across a transaction.
			if (is_close) {
				try {
					conn.close();
					if (logger.isDebugLevel()) {
						logger.debug("释放连接成功");
					}
				} catch (Exception ex) {
					if (logger.isErrorLevel()) {
						logger.error("释放连接失败：" + ex.toString());
					}
				}

			}

		}
		return result;

	}

	/**
	 * 执行查询语句,结果按字符串保存,给出类时同时生成对象
	 * 
	 * @return 返回结果
	 */
	public static Result executeQuery(String sSql, String pool_name,
			Class cOri,int iBeginRow,int iEndRow) {
		Result result = new Result();

		Connection conn = null; // 数据库连接
		Statement statement = null; // Statement对象,用来提交SQL命令
		ResultSet rs = null; // 查询结果集

		try {

			if (logger.isDebugLevel()) {
				logger.debug("开始执行Sql：" + sSql);
			}

			conn = ProxoolUtil.getConnection(pool_name);
			statement = conn.createStatement();
			rs = statement.executeQuery(sSql);
			ResultSetMetaData metaData = rs.getMetaData();
			int iColumnCount = metaData.getColumnCount();

			// 用来记录各列的索引及列的类型
			Hashtable hash_column_index = new Hashtable();
			// Marks columns whose type name is NUMBER with 2 and all others with 1. When objects
			// are filled, this choice decides whether numeric parsing is tried.
			Hashtable hash_column_type = new Hashtable();
			Field[] aField = null;
			Object[] aRe = null;
			if (cOri != null) {
				// Only fields declared on the class itself are used. They are made accessible so
				// private fields can be written.
				aField = cOri.getDeclaredFields();
				if (aField != null) {
					// 将所有的私有类变量设置可以访问
					for (int i = 0; i < aField.length; i++)
						aField[i].setAccessible(true);
				}
			}

			// The metadata arrays are 0-based while JDBC columns start at 1, hence the i - 1
			// index.
			ResultMetaData myMetaData = new ResultMetaData(iColumnCount);
			for (int i = 1; i <= iColumnCount; i++) {

				// 将结果放入元数据中
				myMetaData.aColumnClassName[i - 1] = metaData
						.getColumnClassName(i);

				myMetaData.aColumnDisplaySize[i - 1] = metaData
						.getColumnDisplaySize(i);

				myMetaData.aColumnLabel[i - 1] = metaData.getColumnLabel(i)
						.toLowerCase();

				myMetaData.aColumnName[i - 1] = metaData.getColumnName(i)
						.toLowerCase();

				myMetaData.aColumnType[i - 1] = metaData.getColumnType(i);

				myMetaData.aColumnTypeName[i - 1] = metaData
						.getColumnTypeName(i);
				myMetaData.aPrecision[i - 1] = metaData.getPrecision(i);
				myMetaData.ascale[i - 1] = metaData.getScale(i);
				myMetaData.aSchemaName[i - 1] = metaData.getSchemaName(i);

				// 默认永远都是string
				myMetaData.aMyColumnName[i - 1] = "String";
				// 设置在哈希表中的列索引位置
				hash_column_index.put(myMetaData.aColumnName[i - 1], i - 1);
				if (metaData.getColumnTypeName(i).equalsIgnoreCase("NUMBER")) {
					hash_column_type.put(myMetaData.aColumnName[i - 1], 2);
				} else {
					hash_column_type.put(myMetaData.aColumnName[i - 1], 1);
				}
			}
			result.metaData = myMetaData;

			// 取出列名放入result中
			String[] aColumn = new String[iColumnCount];
			for (int i = 0; i < iColumnCount; i++) {
				// These names are taken as the driver reports them, without lowercasing.
				aColumn[i] = metaData.getColumnName(i + 1);
			}

			// 实际上可以只保存iRowIndex到iEndRow对就的记录
			Vector vData = new Vector();
			String[][] aaRow = null;

			// iNumRow counts rows read, including skipped ones. iRowIndex counts only rows kept.
			// iTotalRow counts every row seen.
			int iNumRow = 0;
			int iTotalRow = 0;
			int iRowIndex = 0;
			
			// With iBeginRow=11 and iEndRow=20, ten rows are skipped here. The loop below then
			// stops once iNumRow reaches 20, keeping rows 11 to 20.
			if(iBeginRow>0&&iEndRow>0&&iEndRow>=iBeginRow){
				//如果分了页,则第几页之前的重复读几次
				for(int i=1;i<iBeginRow;i++){
					if(rs.next()){
						iNumRow++;	
						iTotalRow++;
					}else{
						break;
					}
				}
			}
			
			// Every column is read with getString, and SQL NULL becomes an empty string.
			while (rs.next()) {
				
				String[] aRow = new String[iColumnCount];
				for (int i = 0; i < aRow.length; i++) {
					String sValue = rs.getString(i + 1);

					aRow[i] = (sValue == null) ? "" : sValue;
				}
				vData.add(aRow);
				
				//一定要放在最后,因为aa的下标是从0开始计数
				//放在最前的话就不大一样了
				iNumRow++;
				iRowIndex++;
				iTotalRow++;
				//如果是在ibeginrow和iendrow之间，并且实际得到的记录数大于now－row，则退出循环
				if(iBeginRow>0&&iEndRow>0&&iEndRow>=iBeginRow&&iEndRow!=INT_NOT_PAGE&&(iEndRow<=iNumRow)){
					break;
				}
			}
			// Reads the remaining rows only to count them. If the driver throws, iTotalRow keeps
			// the count reached so far.
			try {
				//打算看看总共有这么多条记录
				while(rs.next()){
					iTotalRow++;
				}
			} catch (SQLException e) {
				//有的时候可能这么走,不一定支持
			}
			// 将vector中的数据放入aaRow中去

			aaRow = new String[vData.size()][];
			// Copies the kept rows into the array. Objects are built only when a class was given.
			if (vData.size() > 0) {
				if (cOri != null)
					aRe = new Object[vData.size()];
				for (int i = 0; i < vData.size(); i++) {
					aaRow[i] = (String[]) vData.get(i);

					if (aRe != null) {
						// The class needs a usable no-argument constructor. A failure here reaches
						// the outer catch and sets error -1 for the whole query.
						aRe[i] = cOri.newInstance();
						if (aField != null) {
							// 如果字段值不为空,那么根据值来覆盖
							for (int j = 0; j < aField.length; j++) {
								try {
									// A field with no matching column throws inside this try and
									// is skipped, so the field keeps its default value.
									int iIndex = ((Integer) hash_column_index
											.get(aField[j].getName()))
											.intValue();

									// 设置对象的值
									// 但是找到同下标的值
									int iIndexType = ((Integer) hash_column_type
											.get(aField[j].getName()))
											.intValue();
									// NUMBER values are tried as int, then double, then string.
									// For example, "12" is set as an Integer and "12.5" as a
									// Double. If every attempt is rejected by the field type, the
									// field is left unset.
									if (iIndexType == 2) {
										// 如果是int型,就假定正常的数据
										try {
											aField[j].set(aRe[i],
													Integer
															.parseInt(aaRow[i][iIndex]));
										} catch (Exception edbl) {
											try {
												// 再尝试double型
												aField[j].set(aRe[i],
														Double
																.parseDouble(aaRow[i][iIndex]));
											} catch (Exception eee) {
												// 再尝试字符型
												aField[j].set(aRe[i],
														aaRow[i][iIndex]);
											}
										}
									} else {
										//不正常的默认就是字符型了
										aField[j].set(aRe[i],
												aaRow[i][iIndex]);
									}
								} catch (Exception eee) {

								}
							}
						}
					}

				}
			}

			// 得到实际结果的个数
			result.iActualNum = iRowIndex;
			// iTotalNum counts every row in the result set, while iActualNum counts only the rows
			// returned.
			result.iTotalNum = iTotalRow;
			result.aResult = aColumn;
			result.aaResult = aaRow;
			result.aObject = aRe;
			vData.clear();
			vData = null;

		} catch (SQLException es) {
			result.iErrorCode = es.getErrorCode();
			result.sError_desc = "SQL执行失败";
			result.sError_detail = "执行的原始SQL为：" + sSql + "，详细错误为："
					+ es.getMessage();
			if (logger.isErrorLevel()) {
				logger.error(result.sError_detail);
			}
		} catch (Exception e) {
			result.iErrorCode = -1;
			result.sError_desc = e.getMessage();
			result.sError_detail = e.toString();
			if (logger.isErrorLevel()) {
				logger.error(result.sError_detail);
			}
		} finally {
			// The result set, statement and connection are closed in that order, each in its own
			// try, so one failure does not skip the others.
			try {
				rs.close();
				if (logger.isDebugLevel()) {
					logger.debug("释放结果集成功");
				}
			} catch (Exception e) {

			}
			try {
				statement.close();

				if (logger.isDebugLevel()) {
					logger.debug("释放会话成功");
				}
			} catch (Exception ex) {
				if (logger.isErrorLevel()) {
					logger.error("释放会话失败：" + ex.toString());
				}
			}

			try {
				conn.close();
				if (logger.isDebugLevel()) {
					logger.debug("释放连接成功");
				}
			} catch (Exception ex) {
				if (logger.isErrorLevel()) {
					logger.error("释放连接失败：" + ex.toString());
				}
			}

		}
		return result;
	}

	/**
	 * 
	 * @param sSql
	 *            需要执行的sql
	 * @param aParameter
	 *            需要传递的参数
	 * @param sharedConn
	 *            需要共享连接
	 * @param sharedStatement
	 *            需要共享语句
	 * @return 返回结果
	 */

	protected static Result executeUpdate(String sSql, Object[] aParameter,
			Connection sharedConn, PreparedStatement sharedStatement) {
		Result rs = new Result();
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			if (logger.isDebugLevel()) {
				logger.debug("开始执行Sql：" + sSql);
			}

			// A shared connection belongs to the caller. Otherwise one is borrowed from the
			// default pool.
			if (sharedConn != null) {
				conn = sharedConn;
			} else {
				// 要取默认连接
				conn = ProxoolUtil.getConnection(DEFAULT_POOL_NAME);
			}
			if (conn == null) {
				throw new Exception("连接为空");
			}
			// When a shared statement is given, sSql is used only for logging and error text.
			if (sharedStatement != null) {
				preparedStatement = sharedStatement;
			} else {
				preparedStatement = conn.prepareStatement(sSql);
			}

			if (preparedStatement == null) {
				throw new Exception("会话为空");
			}

			// Parameter i binds to position i + 1 by runtime type. For example, {5, "a", null}
			// becomes setInt(1,5), setString(2,"a") and setString(3,null). Types other than
			// Integer, Double and java.sql.Date are bound through toString.
			if (aParameter != null) {
				for (int i = 0; i < aParameter.length; i++) {
					if (aParameter[i] == null) {
						preparedStatement.setString(i + 1, null);
						logger.debug("parameter-" + i + "：" + "null");
					} else {

						if (aParameter[i] instanceof Integer) {
							int iTemp = ((Integer) aParameter[i]).intValue();
							preparedStatement.setInt(i + 1, iTemp);
							logger.debug("parameter-" + i + "：" + iTemp);

						} else {

							if (aParameter[i] instanceof Double) {
								double dTemp = ((Double) aParameter[i])
										.doubleValue();
								preparedStatement.setDouble(i + 1, dTemp);
								logger.debug("parameter-" + i + "：" + dTemp);
							} else {
								if (aParameter[i] instanceof Date) {
									preparedStatement.setDate(i + 1,
											(Date) aParameter[i]);

								} else {

									String sTemp = aParameter[i].toString();

									preparedStatement.setString(i + 1, sTemp);
									logger.debug("parameter-" + i + "：" + sTemp);
								}
							}

						}

					}
				}
			}

			int iRowUpdate = preparedStatement.executeUpdate();
			// 得到实际结果的个数
			rs.iActualNum = iRowUpdate;
			rs.iTotalNum = iRowUpdate;
			// Commits only on a connection this method borrowed that has auto-commit off. A shared
			// connection is left for the caller to commit.
			if (sharedConn == null) {
				// 保证事务的执行
				if (!conn.getAutoCommit()) {
					// 提交SQL语句
					conn.commit();
				}
			}

		} catch (SQLException es) {
			rs.iErrorCode = es.getErrorCode();
			rs.sError_desc = "SQL执行失败";
			rs.sError_detail = "执行的原始SQL为：" + sSql + "，详细错误为：" + es.getMessage();

			if (logger.isErrorLevel()) {
				logger.error(rs.sError_detail);
			}
		} catch (Exception e) {
			rs.iErrorCode = -1;
			rs.sError_desc = e.getMessage();
			rs.sError_detail = e.toString();
			if (logger.isErrorLevel()) {
				logger.error(rs.sError_detail);
			}
		} finally {

			// Closes only what this method created. A close failure overwrites the error fields,
			// even after a successful update.
			try {
				if (sharedStatement == null && preparedStatement != null)
					preparedStatement.close();

			} catch (Exception ex1) {
				rs.iErrorCode = -1;
				rs.sError_desc = ex1.getMessage();
				rs.sError_detail = ex1.toString();

			}

			try {
				if (sharedConn == null && conn != null)
					conn.close();
			} catch (Exception ex2) {
				rs.iErrorCode = -1;
				rs.sError_desc = ex2.getMessage();
				rs.sError_detail = ex2.toString();

			}

		}
		return rs;
	}

}
