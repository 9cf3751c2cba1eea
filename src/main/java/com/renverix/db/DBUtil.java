package com.renverix.db;

import com.renverix.util.Result;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * <p>Title:数据库操作类</p>
 * <p>Description:执行sql语句，返回结果</p>
 */
/**
数据库操作类
*/
public class DBUtil{
    ///////////////////查询方法////////////////////////
    /*
    * 查询
    * @param sSql 要查询的sql
    */
    public static Result executeSql(String sSql){
        // Uses the default pool, no origin class, and INT_NOT_PAGE for both row bounds. The other
        // overloads fill in whichever of these they are not given.
        return executeSql(sSql,DBService.DEFAULT_POOL_NAME,null,DBService.INT_NOT_PAGE,DBService.INT_NOT_PAGE);
    }

    /*
    * 查询
    * @param sSql 要查询的sql
    * @param sOri 源应用
    */
    public static Result executeSql(String sSql,Class sOri){
        return executeSql(sSql,DBService.DEFAULT_POOL_NAME,sOri,DBService.INT_NOT_PAGE,DBService.INT_NOT_PAGE);
    }
    public static Result executeSql(String sSql,int iBeginRow,int iEndRow){
        return executeSql(sSql,DBService.DEFAULT_POOL_NAME,null,iBeginRow,iEndRow);
    }
    public static Result executeSql(String sSql,Class sOri,int iBeginRow,int iEndRow){
        return executeSql(sSql,DBService.DEFAULT_POOL_NAME,sOri,iBeginRow,iEndRow);
    }
    public static Result executeSql(String sSql, String pool_name){
        return executeSql(sSql,pool_name,null,DBService.INT_NOT_PAGE,DBService.INT_NOT_PAGE);
    }
    public static Result executeSql(String sSql, String pool_name,Class sOri){
        return executeSql(sSql,pool_name,sOri,DBService.INT_NOT_PAGE,DBService.INT_NOT_PAGE);
    }
    public static Result executeSql(String sSql, String pool_name,int iBeginRow,int iEndRow){
        return executeSql(sSql,pool_name,null,iBeginRow,iEndRow);
    }
    /**
     * All overloads end here. The pool name, origin class and row bounds are passed to DBService
     * unchanged.
     */
    public static Result executeSql(String sSql, String pool_name, Class cOri, int iBeginRow, int iEndRow) {
        return DBService.executeSql(sSql, pool_name, cOri, iBeginRow, iEndRow);
    }

    ///////////////////更新方法////////////////////////
    /*
    * 更新
    * @param sSql 要执行的sql
    * @param conn 连接
    */
    public static Result executeUpdate(String sSql,Connection conn){
        // Both flags are passed as false. Their meaning is defined in DBService.
        return DBService.executeUpdate(sSql, conn, false, false);
    }

    /*
    * 更新
    * @param sSql 要执行的sql
    * @param aParameter  参数值
    * @param conn 连接
    */
    public static Result executeUpdate(String sSql,Object[] aParameter,Connection conn){
        return executeUpdate(sSql,aParameter,conn,null);
    }

    /*
    * 更新
    * @param sSql 要执行的sql
    * @param aParameter 参数值数组
    */
    public static Result executeUpdate(String sSql,Object[] aParameter){
        // Passes no connection and no prepared statement. DBService decides how a null connection
        // is handled.
        return executeUpdate(sSql,aParameter,null,null);
    }

    /*
    * 更新
    * @param sSql 要执行的sql
    * @param aParameter 参数值数组
    * @param conn 连接
    * @param preparedStatement 预编译语句
    */
    public static Result executeUpdate(String sSql,Object[] aParameter,Connection conn,PreparedStatement preparedStatement){
        return DBService.executeUpdate(sSql, aParameter, conn, preparedStatement);
    }
}
