/*
 * Runs SQL through a Proxool connection pool and copies a query's rows into a Result as string
 * arrays. Rows can be paged by 1-based bounds and can be mapped onto instances of a given class by
 * matching field names to lower-cased column names. executeQuery opens a connection and reads the
 * metadata, skips the rows before the page, collects rows up to the page end, then counts the
 * remaining rows for the total. Errors are recorded in the Result rather than thrown, and the
 * result set, statement and connection are closed in finally.
 */
package com.renverix.test;

import com.renverix.db.ProxoolUtil;
import com.renverix.db.ResultMetaData;
import com.renverix.logger.MyLogger;
import com.renverix.util.Result;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class Test
{
	protected static final String POOL_PREFIX = "proxool.";

	/**
	 * 缺省连接池名称
	 */
	protected static final String DEFAULT_POOL_NAME = "default_pool_name";

	/**
	 * 表示不分页
	 */
	protected static final int INT_NOT_PAGE = -1;
	
	/**
	 * 日志
	 */
	static MyLogger logger = MyLogger.getLogger(Test.class);
	
	/**
	 * @method main
	 * @brief 测试用的Main方法
	 * @param args
	 */
	public static void main( String[] args ) 
	{
		// Passing INT_NOT_PAGE for both bounds fails the iBeginRow > 0 test, so every row is
		// collected.
		Result rs = executeQuery("select * from nmac_login_log", DEFAULT_POOL_NAME, Test.class, INT_NOT_PAGE, INT_NOT_PAGE);
		String aaResult[][] = rs.aaResult;
		if(aaResult!=null)
		{
			for(int i=0;i<aaResult.length;i++)
			{
				if(aaResult[i]!=null)
				{
					for(int j=0;j<aaResult[i].length;j++)
					{
						System.out.print(aaResult[i][j]);
					}
				}
				// The newline is printed even for a null row, so the output keeps one line per
				// row; cells are printed with no separator.
				System.out.println();
			}
		}
	}
	
	/**
	 * Runs a fixed query on the default pool and prints column 3 of each row; failures are only
	 * printed, never returned.
	 */
	protected static void executeUpdate()
	{
		Connection conn = null;
		Statement statement = null;
		ResultSet resultset = null;
		try {
			conn = ProxoolUtil.getConnection(DEFAULT_POOL_NAME);
			statement = conn.createStatement();
			resultset = statement.executeQuery("select * from nmac_login_log");
			while(resultset.next())
			{
				System.out.println(resultset.getString(3));
			}
		} catch (Exception e) {
			System.out.println("aaa:"+e.toString());
		}finally
		{
			//释放连接
			try {
				if(resultset!=null) resultset.close();
				if(statement!=null) statement.close();
				if(conn!=null) conn.close();
			}catch(Exception e){
				System.out.println("bbb"+e.toString());
			}
		}
	}
	
	/**
	 * Returns rows iBeginRow through iEndRow inclusive, counted from 1, when both are positive and
	 * ordered; otherwise it returns every row. When cOri is not null, each row also gets a new
	 * cOri instance whose fields are filled from the matching columns.
	 */
	public static Result executeQuery(String sSql, String pool_name, Class cOri, int iBeginRow,int iEndRow)
	 {
	 	////////////////////////////////////////////////////////////
	 	// 变量说明：
	 	//    conn：数据库连接 
	 	//    statement：Statement
	 	//    resultset：ResultSet
	 	//    result：返回结果 
	 	////////////////////////////////////////////////////////////
	 	Result result = new Result();
	 	Connection conn = null;
	 	Statement statement = null;
	 	ResultSet resultset = null;
	 	
	 	try {
	 		if ( logger.isDebugLevel() )
	 		{
	 			logger.debug("开始执行Sql：" + sSql);
	 		}
	 		
	 		conn = ProxoolUtil.getConnection(pool_name);
	 		statement = conn.createStatement();
	 		resultset = statement.executeQuery(sSql);
	 		
	 		//得到ResultSet的元数据信息
	 		ResultSetMetaData metaData = resultset.getMetaData();
	 		//得到列数
	 		int iColumnCount = metaData.getColumnCount();
	 		
			Hashtable hash_column_index = new Hashtable();
			Hashtable hash_column_type = new Hashtable();
			Field aField[] = null;
			Object aRe[] = null;
			if(cOri!=null)
			{
				aField = cOri.getDeclaredFields();
				if(aField!=null)
				{
					for(int i=0;i<aField.length;i++)
					{
						// Fields are made accessible up front so that private fields can be set
						// reflectively in the mapping loop.
						aField[i].setAccessible(true);
					}
				}
			}
			
			//建立保存meta数据的对象
			ResultMetaData myMetaData = new ResultMetaData(iColumnCount);
			
	 		//循环得到每一个meta数据的详细信息，得到各个列从1开始，到iColumnCount
	 		for ( int iColumn = 1; iColumn <= iColumnCount; iColumn++ )
	 		{
	 			myMetaData.aColumnClassName[iColumn-1] = metaData.getColumnClassName(iColumn);
	 			myMetaData.aColumnDisplaySize[iColumn-1] = metaData.getColumnDisplaySize(iColumn);
	 			myMetaData.aColumnLabel[iColumn-1] = metaData.getColumnLabel(iColumn).toLowerCase();
	 			// Column names are lower-cased here, so only field names written in lower case can
	 			// match them in the mapping loop.
	 			myMetaData.aColumnName[iColumn-1] = metaData.getColumnName(iColumn).toLowerCase();
	 			myMetaData.aColumnType[iColumn-1] = metaData.getColumnType(iColumn);
	 			myMetaData.aColumnTypeName[iColumn-1] = metaData.getColumnTypeName(iColumn);
	 			myMetaData.aPrecision[iColumn-1] = metaData.getPrecision(iColumn);
	 			myMetaData.ascale[iColumn-1] = metaData.getScale(iColumn);
	 			myMetaData.aSchemaName[iColumn-1] = metaData.getSchemaName(iColumn);
			
	 			myMetaData.aMyColumnName[iColumn-1] = "String";
	 			
	 			// Maps a column name to its 0-based index; when two columns share a name, the
	 			// later one wins.
	 			hash_column_index.put(myMetaData.aColumnName[iColumn-1], iColumn-1);
	 			// Code 2 marks NUMBER columns, which the mapping loop parses as numbers; every
	 			// other column gets code 1 and is set as a string.
	 			if(metaData.getColumnTypeName(iColumn).equalsIgnoreCase("NUMBER"))
	 				hash_column_type.put(myMetaData.aColumnName[iColumn-1], 2);
	 			else
	 				hash_column_type.put(myMetaData.aColumnName[iColumn-1], 1);
	 		}
	 		
	 		result.metaData = myMetaData;
	 		
	 		//将列名信息得到Result里面
	 		String aColumn[] = new String[iColumnCount];
	 		for ( int iColIndex = 0; iColIndex < iColumnCount; iColIndex++ )
	 		{
	 			// Unlike the metadata arrays, these names keep the case the driver reports.
	 			aColumn[iColIndex] = metaData.getColumnName(iColIndex + 1);
	 		}
	 		
	 		//实际条数
		 	int iNumRow = 0;
		 	//总条数
		 	int iTotalRow = 0;
		 	int iRowIndex = 0;
		 	
		 	Vector vData = new Vector();
	 		
	 		//判断是否分页处理，如果需要分页处理，则在结果集中先定位到指定行
	 		if(iBeginRow > 0 && iEndRow > 0 && iEndRow >= iBeginRow)
		 	{
	 			// Advances past iBeginRow-1 rows, so iBeginRow=3 skips rows 1 and 2. The skipped
	 			// rows count toward iNumRow and iTotalRow but are not stored, and the loop stops
	 			// early if the result set runs out.
	 			for(int i=1;i<iBeginRow;i++)
	 			{
	 				if(resultset.next())
	 				{
	 					iNumRow ++;
	 					iTotalRow ++;
	 				}
	 				else
	 					break;
	 			}
		 	}
		 	

		 	//循环取出所有的数据
	 		while( resultset.next() )
	 		{
	 			String aRow[] = new String[iColumnCount];
	 			for ( int iCell = 0; iCell < iColumnCount; iCell++ )
	 			{
	 				String sValue = resultset.getString(iCell + 1);
	 				// A SQL NULL becomes an empty string, so every stored cell is non-null.
	 				aRow[iCell] = (sValue == null) ? "" : sValue;
	 			}
	 			vData.add(aRow);
	 			iNumRow ++;
	 			iRowIndex ++;
	 			iTotalRow ++;
	 			// iNumRow includes the skipped rows, so it is compared with iEndRow as an absolute
	 			// row number. With bounds 3 and 5, rows 3, 4 and 5 are kept and the loop breaks
	 			// when iNumRow reaches 5.
	 			if(iBeginRow > 0 && iEndRow > 0 && iEndRow >= iBeginRow && iEndRow!=INT_NOT_PAGE )
	 			{
	 				if(iEndRow <= iNumRow)
	 					break;
	 			}
	 			
	 		}
	 		
	 		//继续取剩余的行数
	 		try
	 		{
		 		// The remaining rows are read only to be counted, so iTotalNum is the full row
		 		// count while iActualNum counts only the rows returned. An SQLException here is
		 		// ignored and leaves a partial total.
		 		while( resultset.next() )
		 		{
		 			iTotalRow ++;
		 		}
	 		} catch(SQLException es){}
	 		
	 		//new对象
	 		String aaRow[][] = new String[vData.size()][];
		 	if(vData.size()>0)
		 	{
		 		// aRe stays null when cOri is null or no rows came back, and result.aObject is
		 		// then null.
		 		if(cOri!=null)
		 			aRe = new Object[vData.size()];

				
				
				//拷贝二维数组,从Vector中得到
				for(int iRow=0;iRow<vData.size();iRow++)
				{
					aaRow[iRow] = (String[]) vData.get(iRow);
					if(aRe!=null)
					{
						//如果传入的Class不空，生成相应的对象
						aRe[iRow] = cOri.newInstance();
						if(aField!=null)
						{
							for(int j=0; j<aField.length;j++)
							{
								try
								{
									//得到Table对象对应字段的索引
									int iIndex = ((Integer) hash_column_index.get(aField[j].getName())).intValue();
									//得到Table对象对应字段的类型,1:其他,2:NUMBER
									int iIndexType = ((Integer) hash_column_type.get(aField[j].getName())).intValue();
									//对于NUMBER类型按int或double特殊处理
									if(iIndexType==2)
									{
										try
										{
											// NUMBER values try int first, then double, then fall
											// back to the raw string. For example, "12" sets 12,
											// while "12.5" fails Integer.parseInt and sets 12.5;
											// an empty string from a NULL fails both parses.
											aField[j].set(aRe[iRow],Integer.parseInt(aaRow[iRow][iIndex]));
										}
										catch(Exception ex2)
										{
											try
											{
												aField[j].set(aRe[iRow],Double.parseDouble(aaRow[iRow][iIndex]));
											}
											catch(Exception eee)
											{
												aField[j].set(aRe[iRow],aaRow[iRow][iIndex]);
											}
										}
									}
									else
									{
										aField[j].set(aRe[iRow],aaRow[iRow][iIndex]);
									}
								} catch(Exception e)
								{
								}
							}
						}
					}
				}
	 		}
		 	
		 // 在resultset中取得的数据信息
		 result.iActualNum = iRowIndex;
		 result.iTotalNum = iTotalRow;	
		 result.aResult = aColumn;		 
		 result.aaResult = aaRow;
		 result.aObject = aRe;
		 
		 
		 //将对象置空，回收内存
		 vData.clear();
		 vData = null;
		 
 		} catch (SQLException es) {
			// SQL errors keep the driver's vendor error code and put the SQL text in the detail;
			// other exceptions use -1.
			result.iErrorCode = es.getErrorCode();
			result.sError_desc = "SQL执行失败";
			result.sError_detail = "执行的原始SQL为：" + sSql + "，详细错误为：" + es.getMessage();
			if ( logger.isErrorLevel() )
		    {
		        logger.error(result.sError_detail);
		    }
 		}catch(Exception e)
 		{
			result.iErrorCode = -1;
			result.sError_desc = e.getMessage();
			result.sError_detail = e.toString();
			if ( logger.isErrorLevel() )
		    {
		        logger.error(result.sError_detail);
		    }
 		}
	 	finally
	 	{
	 		//释放连接
	 		try{
					// Each close has its own try, so a failure, including one raised on a null
					// reference when acquisition failed earlier, does not skip the later closes.
					resultset.close();
					if ( logger.isDebugLevel() )
		 			{
		 				logger.debug("释放结果集成功");
		 			}
				 } catch ( Exception e ) { }
			 	try
			 	{
		 			statement.close();
		 			if ( logger.isDebugLevel() )
		 			{
		 				logger.debug("释放会话成功");
		 			}
				}catch( Exception e )
		 		{
		 			if ( logger.isErrorLevel() )
		 			{
		 				logger.error("释放会话失败：" + e.toString());
		 			}
		 		}
			 	try{
			 		conn.close();
		 			if ( logger.isDebugLevel() )
		 			{
		 				logger.debug("释放连接成功");
		 			}			 		
			 	}catch(Exception e){
			 		if ( logger.isErrorLevel() )
		 			{
		 				logger.error("释放连接失败：" + e.toString());
		 			}			 		
			 	}
	 	}
	 	return result;
	 }
	
}
