/*
 * Describes the columns of a query result as parallel arrays, where index i of every array refers
 * to the same column, in result order.
 */
package com.renverix.db;

/**
 * <p>Title:查询元信息类</p>
 * <p>Description:保存查询结果</p>
 */
/**
查询元信息类
*/
public class ResultMetaData{
    public String[] aColumnClassName;   //字段的类型的全名字串
    public int[] aColumnDisplaySize;    //最大字符宽度（用于显示）
    public String[] aColumnLabel;       //字段的大写名称（用于显示）
    public String[] aColumnName;        //字段的大写名称
    public int[] aColumnType;           //字段的类型（java.sql.Types）
    public String[] aColumnTypeName;    //字段的数据库定义类型
    public int[] aPrecision;            //精度（总位数）
    public int[] ascale;                //小数位数
    public String[] aSchemaName;        //用户名
    private int iColumnCount;           //字段个数

    /**
     * TableTool writes this value as the Java type of each generated field, setter parameter and
     * getter.
     */
    public String[] aMyColumnName;      //字段在java中对应的类型名

    /**
     * Every array gets length iColumnCount only when the count is positive; for zero or a negative
     * count all of them stay null, which TableTool detects through aColumnClassName.
     */
    public ResultMetaData(int iColumnCount){
        this.iColumnCount = iColumnCount;
        if(iColumnCount>0){
            aColumnClassName = new String[iColumnCount];
            aColumnDisplaySize = new int[iColumnCount];
            aColumnLabel = new String[iColumnCount];
            aColumnName = new String[iColumnCount];
            aColumnType = new int[iColumnCount];
            aColumnTypeName = new String[iColumnCount];
            aPrecision = new int[iColumnCount];
            ascale = new int[iColumnCount];
            aSchemaName = new String[iColumnCount];
            aMyColumnName = new String[iColumnCount];
        }
    }
}
