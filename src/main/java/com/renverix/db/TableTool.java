/*
 * Generates the Java source text of a class that extends ObjectMgnt for one database table. It
 * reads column names and Java type names from the metadata of a query that returns no rows. It
 * then appends lines to a StringBuffer in a fixed order: package, imports, class header, one
 * private field per column, then query, insert, update and delete methods, a setter and getter per
 * column, and the closing brace. The empty string is returned on any failure.
 */
package com.renverix.db;

import com.renverix.util.Result;

/**
 * <p>Title:数据库表操作工具</p>
 * <p>Description:结合ObjectMgnt类使用</p>
 */
/**
数据库表操作工具
*/
public class TableTool {
    /**
    功能描述
    生成表对应的类文件，主要是增、删、改、查，并生成字段对应的get、set方法。
    import java.sql.*;
    import com.renverix.db.*;
    import com.renverix.util.*;
    public class 类名 extends ObjectMgnt{
        private 类型 字段名;
        public Result query(){}
        public Result insert(Connection conn){}
        public Result update(Connection conn){}
        public Result delete(Connection conn){}
        public void set字段名(类型 字段名){}
        public 类型 get字段名(){}
    }
    */
    public static String genTableMgntSrc(
        String pool_name,   //池名
        String sTable,      //表名
        String sPackage,    //包
        String sClass       //类名，可等同于表名
    ) {
        //如果没传池名则定义为默认池
        if(pool_name == null) {
            // Only null falls back to the default pool; an empty name is passed on unchanged.
            pool_name = DBService.DEFAULT_POOL_NAME;
        }
        // With no table there is nothing to generate; "" is the failure value for every early
        // exit.
        if(sTable == null){
            return "";
        }
        //查询表的定义
        String sSql = "select * from "+sTable+" where 1<>1";
        // 1<>1 is never true, so the query reads no rows but still yields the column metadata.
        Result rs = DBUtil.executeSql(sSql, pool_name);
        // A nonzero iErrorCode means the query failed, for instance because the table does not
        // exist.
        if(rs.iErrorCode!=0){
            return "";
        }

        ResultMetaData metaData = rs.metaData;
        if (metaData ==null){
            return "";
        }
        // Null arrays mean the metadata was built with a column count of zero or less.
        if(metaData.aColumnClassName==null){
            return"";
        }
        //生成源代码
        StringBuffer sbSrc = new StringBuffer();
        //包名为空时使用默认包
        if(sPackage == null || sPackage.length() == 0){
            // Used when sPackage is null or empty.
            sPackage = "com.renverix.db_obj";
        }

        //类名为空时使用表名
        if(sClass == null || sClass.length() == 0){
            // The table name is used verbatim, so it must also be a valid Java class name for the
            // output to compile.
            sClass = sTable;
        }
        //包，说明，引用
        sbSrc.append("package "+sPackage+";\r\n\r\n");
        sbSrc.append("import java.sql.*;\r\n");
        sbSrc.append("import com.renverix.db.*;\r\n");
        sbSrc.append("import com.renverix.util.*;\r\n\r\n");
        //继承
        sbSrc.append("public class "+sClass+" extends ObjectMgnt{\r\n");
        //字段
        for(int i=0;i<metaData.aColumnName.length;i++){
            // aMyColumnName gives the field's type and aColumnName its name, so a column NAME of
            // type String becomes "private String NAME;".
            sbSrc.append("    private "+metaData.aMyColumnName[i]+" "+metaData.aColumnName[i]+";\r\n");
        }
        //业务方法
        //查询
        {
            sbSrc.append("    public Result query(){\r\n");
            sbSrc.append("        StringBuffer sbSql = new StringBuffer();\r\n");
            sbSrc.append("        sbSql.append(\" select\");\r\n");
            //字段加前缀
            sbSrc.append("        sbSql.append(\"  rowid\");\r\n");
            // rowid is selected first, so every column line can start with a comma.
            for(int i=0;i<metaData.aColumnName.length;i++){
                sbSrc.append("        sbSql.append(\"  ,"+metaData.aColumnName[i]+"\");\r\n");
            }
            sbSrc.append("        sbSql.append(\" from\");\r\n");
            //表名
            sbSrc.append("        sbSql.append(\"   "+sTable+"\");\r\n");
            // The generated query always runs on the default pool, whatever pool_name was used
            // here.
            sbSrc.append("        return com.renverix.db.DBUtil.executeSql(sbSql.toString());\r\n");
            sbSrc.append("    }\r\n");
        }
        //插入
        {
            sbSrc.append("    public Result insert(Connection conn){\r\n");
            sbSrc.append("        StringBuffer sbSql = new StringBuffer();\r\n");
            sbSrc.append("        sbSql.append(\"insert into "+sTable+"(\");\r\n");
            for(int i=0;i<metaData.aColumnName.length;i++){
                // For columns NAME and AGE on table T the generated SQL text is "insert into T(
                // NAME    ,AGE   )  values(   ?   ,?  )".
                sbSrc.append("        sbSql.append(\"   "+(i==0?"":",")+metaData.aColumnName[i]+" \");\r\n");
            }
            sbSrc.append("        sbSql.append(\"  )\");\r\n");
            sbSrc.append("        sbSql.append(\"  values(\");\r\n");
            for(int i=0;i<metaData.aColumnName.length;i++){
                // One placeholder per column, in the same order as the column list above.
                sbSrc.append("        sbSql.append(\"   "+(i==0?"":",")+"?\");\r\n");
            }
            sbSrc.append("        sbSql.append(\"  )\");\r\n");
            // The initializer names the fields in column order, e.g. {NAME,AGE}, so each value
            // binds to its matching placeholder.
            sbSrc.append("        String[] aParameter = {");
            for(int i=0;i<metaData.aColumnName.length;i++){
                sbSrc.append((i==0?"":",")+metaData.aColumnName[i]);
            }
            sbSrc.append("};\r\n");
            sbSrc.append("        return DBUtil.executeUpdate(sbSql.toString(),aParameter,conn);\r\n");
            sbSrc.append("    }\r\n");
        }
        //修改
        {
            sbSrc.append("    public Result update(Connection conn){\r\n");
            sbSrc.append("        StringBuffer sbSql = new StringBuffer();\r\n");
            sbSrc.append("        sbSql.append(\"update "+sTable+" set\");\r\n");
            for(int i=0;i<metaData.aColumnName.length;i++){
                // Each column becomes "NAME=?" in column order, and the rowid placeholder in the
                // where clause comes last.
                sbSrc.append("        sbSql.append(\"   "+(i==0?"":",")+metaData.aColumnName[i]+"=?\");\r\n");
            }
            sbSrc.append("        sbSql.append(\"where rowid=?\");\r\n");
            sbSrc.append("        String[] aParameter = {");
            for(int i=0;i<metaData.aColumnName.length;i++){
                sbSrc.append((i==0?"":",")+metaData.aColumnName[i]);
            }
            // rowid is bound last to match "where rowid=?"; the comma is left out when there are
            // no columns, giving {rowid}.
            sbSrc.append((metaData.aColumnName.length==0?"":",")+"rowid");
            sbSrc.append("};\r\n");
            sbSrc.append("        return DBUtil.executeUpdate(sbSql.toString(),aParameter,conn);\r\n");
            sbSrc.append("    }\r\n");
        }
        //删除
        {
            sbSrc.append("    public Result delete(Connection conn){\r\n");
            sbSrc.append("        StringBuffer sbSql = new StringBuffer();\r\n");
            sbSrc.append("        sbSql.append(\"  delete from "+sTable+" where rowid=?\");\r\n");
            // rowid is the public field inherited from ObjectMgnt, so delete needs no column
            // fields.
            sbSrc.append("        return DBUtil.executeUpdate(sbSql.toString(),new Object[]{rowid},conn);\r\n");
            sbSrc.append("    }\r\n");
        }
        //set和get
        {
            // Only the first character is uppercased, so column NAME gives setNAME/getNAME and
            // column age gives setAge/getAge.
            for(int i=0;i<metaData.aColumnName.length;i++){
                sbSrc.append(
                    "    public void set"+
                    upperFirstChar(metaData.aColumnName[i])+"("+
                    metaData.aMyColumnName[i]+" "+metaData.aColumnName[i]+
                    ") {\r\n"
                );
                sbSrc.append("        this."+metaData.aColumnName[i]+" = "+metaData.aColumnName[i]+";\r\n");
                sbSrc.append("    }\r\n");

                sbSrc.append(
                    "    public "+metaData.aMyColumnName[i]+" get"+
                    upperFirstChar(metaData.aColumnName[i])+"() {\r\n"
                );
                sbSrc.append("        return this."+metaData.aColumnName[i]+";\r\n");
                sbSrc.append("    }\r\n");
            }
        }
        //文件尾
        sbSrc.append("}");

        return sbSrc.toString();
    }

    //把第一个字母变为大写
    private static String upperFirstChar(String sTemp){
        // Null or empty input yields "", so the accessor would be named just "set" or "get".
        if(sTemp == null||sTemp.length()==0){
            return "";
        }
        else{
            // "name" becomes "N" + "ame" = "Name".
            sTemp = sTemp.substring(0,1).toUpperCase()+sTemp.substring(1,sTemp.length());
        }
        return sTemp;
    }

}
