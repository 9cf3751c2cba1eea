package com.renverix.db;

import com.renverix.util.Result;

import java.sql.Connection;
import java.sql.Date;

/**
 * <p>Title:管理数据库类型的抽像类</p>
 * <p>Description:为数据库增删改用</p>
 */
public abstract class ObjectMgnt {
    /**
     * Key used by generated update and delete statements in their "where rowid=?" clause.
     */
    public String rowid;

    /**
     * 插入本条记录
     * 不提交，不回滚，不释放
     * @param conn 连接
     * @return 结果集
     */
    public abstract Result insert(Connection conn);

    /**
     * 修改本条记录
     * 不提交，不回滚，不释放
     * @param conn 连接
     * @return 结果集
     */
    public abstract Result update(Connection conn);

    /**
     * 删除本条记录
     * 不提交，不回滚，不释放
     * @param conn 连接
     * @return 结果集
     */
    public abstract Result delete(Connection conn);

    /**
     * 把date转化为指定格式的字符串
     * @param date 源日期型数据
     * @param sDateFormat 要转化的格式
     * @return 默认实现返回空字符串
     */
    public String genDate(Date date,String sDateFormat){
        // Subclasses override this; the default always returns "".
        return "";
    }

    /**
     * 把字符串转化为指定格式的date
     * @param sDate 日期型字符串
     * @param sDateFormat 源日期型字符串的格式
     * @return 默认实现返回null
     */
    public Date genDate(String sDate,String sDateFormat){
        return null;
    }
}
