/*
 * Demonstrates database access in three ways: plain SQL strings run through DBUtil.executeSql, an
 * insert and an update of MenuTable objects run on one transaction connection, and dictionary
 * lookups through ConfigCommon. queryDemo logs a nonzero error code, while the insert, update and
 * delete demos discard the Result they get back.
 */
package com.renverix.test;

import com.renverix.config.ConfigCommon;
import com.renverix.db.DBUtil;
import com.renverix.db.TranDB;
import com.renverix.logger.MyLogger;
import com.renverix.util.Result;

/**
 * @file DBDemo.java 
 * @brief 数据库操作的Demo
 *  演示了如何操作一般的外部SQL，如何操作内部表，如何进行批量操作
 */
public class DBDemo {
	
	/**
	 * 日志对象
	 */
	MyLogger logger = MyLogger.getLogger(DBDemo.class);


	/**
	 * 外部SQL查询
	 */
	public void queryDemo(){

		String sSql = "select * from menu_info";

	 if ( logger.isDebugLevel() ) {
		 logger.debug("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

	 }
		// The Result carries the error state; executeSql reports failure through iErrorCode rather
		// than by throwing here.
		Result rs = DBUtil.executeSql(sSql);
		if(rs.iErrorCode != 0 ) {
			logger.error("SQL执行错误：" + rs.sError_desc + "，详细错误为：" + rs.sError_detail);
		}

	}

	/**
	 * 外部SQL插入
	 */
	public void insertDemo(){
		String sSql = "insert into menu_info(menu_id,menu_name) values('11','菜单1')";
		DBUtil.executeSql(sSql);
		

	}

	/**
	 * 外部SQL更新
	 */
	public void updateDemo(){

		String sSql = "update menu_info set menu_name='修改菜单' where menu_id='22'";
		DBUtil.executeSql(sSql);		

	}

	/**
	 * 外部SQL删除
	 */
	public void deleteDemo(){

		String sSql = "delete from menu_info where menu_id='22'";
		DBUtil.executeSql(sSql);		

	}
	
	/**
	 * 批量操作
	 * @throws Exception
	 */
	public void batchExec() throws Exception {
		//批量操作
		TranDB tran = new TranDB();

		try {
			// Both MenuTable calls below must use tran.getConn() after this call, so that they
			// share the transaction and are committed or rolled back together.
			tran.openTransaction();
						
			//insert
			MenuTable menu = new MenuTable();
			menu.setMenu_id("7");
			menu.setMenu_name("新增菜单");
			Result rsInsert = menu.insert(tran.getConn());		
			if(rsInsert.iErrorCode != 0){
				// A nonzero error code is turned into an exception so that control reaches the
				// rollback in the catch block; the update is then never attempted.
				throw new Exception();
			}
			
			//update			
			MenuTable menuUpdate = new MenuTable();
			menuUpdate.setMenu_id("6");
			menuUpdate.setMenu_name("修改的菜单");
			Result rsUpdate = menuUpdate.update(tran.getConn());
			if(rsUpdate.iErrorCode != 0){
				throw new Exception();
			}

			// Commit is reached only when both the insert and the update returned error code 0.
			tran.commitTransaction();

		}catch(Exception ex){
			// Undoes whatever succeeded before the failure, then rethrows so that the caller still
			// sees the error.
			tran.rollbackTransaction();
			throw ex;
		}
		
	}
	
	/**
	 * 字典访问
	 */
	public void readDictionary(){
		
		// The return values are discarded; the calls only show the two-argument and one-argument
		// lookup forms.
		ConfigCommon.getDictValue("1", "1");

		ConfigCommon.getDictValue("1");
	}

}
