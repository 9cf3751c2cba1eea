/*
 * Hands out JDBC connections from named Proxool pools and retries until a per-call timeout in
 * milliseconds has passed. The static block runs PoolMananger.initPool when this class is first
 * initialized, so the pools are configured before the first getConnection. Each public overload
 * fills in DBService.DEFAULT_POOL_NAME and/or the 1000 ms default, then calls getConnectionInner
 * on a new instance.
 */
package com.renverix.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <p>Title:连接池工具</p>
 * <p>Description:从连接池里获得一个连接</p>
 */
public class ProxoolUtil extends Thread{
    //////////////////////////////
    //初始化参数
    //////////////////////////////
    static{
        PoolMananger.initPool();
    }

    //////////////////////////////
    //获得传统连接池连接的存取方法
    //////////////////////////////

    private final static int timeout = 1000;// 默认超时，单位毫秒

    public static java.sql.Connection getConnection(String pool_name) throws SQLException {
        return new ProxoolUtil().getConnectionInner(pool_name, timeout);
    }

    public static java.sql.Connection getConnection(String pool_name, int timeout_) throws SQLException {
        return new ProxoolUtil().getConnectionInner(pool_name, timeout_);
    }


    public static java.sql.Connection getConnection() throws SQLException{
        return new ProxoolUtil().getConnectionInner(DBService.DEFAULT_POOL_NAME, timeout);
    }

    public static java.sql.Connection getConnection(int timeout_) throws SQLException{
        return new ProxoolUtil().getConnectionInner(DBService.DEFAULT_POOL_NAME, timeout_);
    }

    /**
     * Asks DriverManager for the URL POOL_PREFIX + pool_name until it gets a non-null connection.
     * A null result sleeps 10 ms and tries again, and any exception is swallowed while the time
     * since begin_time is at most timeout_. With timeout_ 1000, a pool that keeps failing yields
     * an SQLException with error code -1 after just over one second.
     */
    private Connection getConnectionInner(String pool_name, int timeout_) throws SQLException{
    	long begin_time = System.currentTimeMillis();
        while (true) {
            try {
                // get a connection and INCREASE the active connections
                Connection conn = DriverManager.getConnection(DBService.POOL_PREFIX + pool_name);
                if (conn != null) {
                    return conn;
                } else {
                    if (System.currentTimeMillis() - begin_time > timeout_) {
                        // Thrown inside the try, so the catch below turns it into the
                        // SQLException.
                        throw new Exception("获取的连接为空");
                    } else {
                        sleep(10);
                    }
                }
            } catch (Exception ex) {
                // Checked here too because driver errors also land in this catch; before the
                // deadline the loop retries at once, without the 10 ms sleep.
                if (System.currentTimeMillis() - begin_time > timeout_) {
                    throw new SQLException(ex.getMessage(), null, -1);
                }
            }
        }
    }

}
