/*
 * Runs one SQL statement many times on a single connection inside a manual transaction. Call
 * openTransaction first to borrow a connection, turn auto-commit off and prepare sSql once. Then
 * call executeUpdate for each parameter set, and when canCommit is true call
 * commitTransaction(false) to commit without closing. End with commitTransaction(true) or
 * rollbackTransaction; both close the statement and the connection.
 */
package com.renverix.db;

import com.renverix.util.Result;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <p>Title:事务性批处理类</p>
 */
public class TranBatch{
    private String pool_name;
    private String sSql;//批需执行的sql

    /**
     * Batch size for canCommit; nothing in this class changes it.
     */
    private int commit_count = 100;
    /**
     * Counts executeUpdate calls since construction and is never reset by a commit, so canCommit
     * relies on multiples of commit_count.
     */
    private int update_count = 0;

    private Connection conn;
    private PreparedStatement preparedStatement;

    /**
     * 构造函数
     * @param sSql 批次要执行的sql
     */
    public TranBatch(String sSql){
        this(DBService.DEFAULT_POOL_NAME,sSql);
    }

    /**
     * 构造函数
     * @param pool_name 连接池名称
     * @param sSql 批次要执行的sql
     */
    public TranBatch(String pool_name,String sSql){
        this.sSql = sSql;
        if(pool_name!=null){
            this.pool_name = pool_name;
        }
        else{
            this.pool_name = DBService.DEFAULT_POOL_NAME;
        }
    }

    /**
     * 开始事务
     */
    public void openTransaction()throws SQLException{
        conn = ProxoolUtil.getConnection(pool_name);
        conn.setAutoCommit(false);
        // Prepared once here and reused by every executeUpdate, so only the parameters change per
        // call.
        if(conn!=null&&sSql!=null){
            //生成preparedStatement
            preparedStatement = conn.prepareStatement(sSql);
        }
    }

    /**
     * 事务回滚
     */
    public void rollbackTransaction()throws SQLException{
        try{
            if(conn!=null){
                conn.rollback();
            }
        }finally{
            // In finally, so the connection is still released when rollback throws.
            release();
        }
    }

    /**
     * 事务提交
     */
    public void commitTransaction(boolean is_release)throws SQLException{
        if(conn!=null){
            conn.commit();
        }
        //需要 is_release,
        //如果set是批更新时，是事务过程中提交，不需要关闭连接
        if(is_release){
            release();
        }
    }

    public boolean canCommit(){
        //是否到需提交批量
        if(update_count>0&&update_count%commit_count==0){
            return true;
        }
        else{
            return false;
        }
    }

    //执行一次更新
    public Result executeUpdate(Object[] aParameter){
        // Incremented before the update runs, so a failed update still counts toward the next
        // commit point.
        update_count++;
        return DBUtil.executeUpdate(sSql,aParameter,conn,preparedStatement);
    }


    //释放资源
    private void release(){
        try{
            // Each close has its own try, so a failure closing the statement still lets the
            // connection close; all exceptions, including from null fields, are ignored.
            preparedStatement.close();
        }catch (Exception e){
        }
        try{
            conn.close();
        }catch (Exception e){
        }
    }
}
