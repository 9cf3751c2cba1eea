/*
 * Holds one pooled connection for a manual transaction. openTransaction borrows it from the named
 * pool with auto-commit off, callers run statements on getConn(), and commitTransaction or
 * rollbackTransaction ends the transaction and closes the connection.
 */
package com.renverix.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>Title:事务性处理类</p>
 */
public class TranDB{
    private boolean auto_commit = false;//自动提交，默认情况下，不自动提交
    private String pool_name;
    private int commit_count = 100;

    private Connection conn;//连接

    /**
     * 构造函数
     */
    public TranDB(){
        this(DBService.DEFAULT_POOL_NAME);
    }

    /**
     * 构造函数
     * @param pool_name 连接池名称
     */
    public TranDB(String pool_name){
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
        // auto_commit is false and never changed here, so nothing is committed until
        // commitTransaction.
        conn.setAutoCommit(auto_commit);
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
            // In finally, so the connection is closed even when rollback throws.
            release();
        }
    }

    /**
     * 事务提交
     */
    public void commitTransaction()throws SQLException{
        if(conn!=null){
            conn.commit();
        }
        // The connection is released after every commit, so further work needs another
        // openTransaction.
        release();
    }

    //释放资源
    private void release(){
        try{
            // Close errors are ignored, as is the NullPointerException when openTransaction was
            // never called.
            conn.close();
        }catch (Exception e){
        }
    }

    /**
     * Null before openTransaction; after a commit or rollback it is the closed connection.
     */
    public Connection getConn(){
        return conn;
    }


}
