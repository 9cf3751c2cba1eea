/*
 * Maps one menu_info row, held in menu_id and menu_name, to parameterized insert, update and
 * delete statements. Each statement is run by DBUtil.executeUpdate on a connection supplied by the
 * caller, so several calls can share one transaction. The setters must be called first, because
 * the field values are passed as bound parameters rather than concatenated into the SQL.
 */
package com.renverix.test;

import com.renverix.db.DBUtil;
import com.renverix.db.ObjectMgnt;
import com.renverix.util.Result;

import java.sql.Connection;

/**
 * 内部表操作
 *
 */
public class MenuTable extends ObjectMgnt {
	private String menu_id;
	private String menu_name;

	public Result query() {
		return null;
	}

	@Override
	public Result insert(Connection conn) {
		Result rs = null;

		StringBuffer sbSql = new StringBuffer();

		sbSql.append("insert into menu_info(");
		sbSql.append("   menu_id,");
		sbSql.append("   menu_name");
		sbSql.append("  )");
		sbSql.append("  values(");
		sbSql.append("   ?,");
		sbSql.append("   ?");
		sbSql.append("  )");

		// The order must match the column list: the first placeholder takes menu_id and the second
		// takes menu_name.
		String[] aParameter = { menu_id, menu_name };
		rs = DBUtil.executeUpdate(sbSql.toString(), aParameter, conn);

		return rs;

	}

	@Override
	public Result update(Connection conn) {
		Result rs = null;
		
		StringBuffer sbSql = new StringBuffer();
		
        sbSql.append("update menu_info set");
	    sbSql.append("   menu_id=?");
        sbSql.append("   ,menu_name=?");
        sbSql.append(" where menu_id=?");
		
        // menu_id fills both the SET placeholder and the WHERE placeholder. The update therefore
        // rewrites menu_name for the row with the current id and leaves the id itself unchanged.
        String[] aParameter = { menu_id, menu_name, menu_id };

        rs = DBUtil.executeUpdate(sbSql.toString(), aParameter, conn);

		return rs;		
	}

	@Override
	public Result delete(Connection conn) {

		Result rs = null;
		
		String sDelete = "delete menu_info where menu_id=?";
		
		// Only menu_id is bound, so menu_name has no effect on which row is deleted.
		String[] aParameter = { menu_id };
		
		rs = DBUtil.executeUpdate(sDelete, aParameter, conn);
		
		return rs;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public String getMenu_name() {
		return menu_name;
	}

}
