/*
 * Checks DBUtil's query and update paths, paging, row-to-object mapping, error reporting, the
 * TranDB and TranBatch transaction wrappers, TableTool source generation, pool lookup and
 * DBException messages against a live database. Before each test, clear empties menu_info and
 * nmac_login_log. The static helpers are shared with other tests. menus is their usual way to read
 * back table state, as id|name; pairs ordered by menu_id.
 */
package com.renverix.db;

import static org.junit.Assert.*;

import com.renverix.test.MenuTable;
import com.renverix.util.Result;

import java.sql.Date;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;

public class DBTest {

	@Before
	public void clear() {
		assertEquals(0, DBUtil.executeSql("delete from menu_info").iErrorCode);
		assertEquals(0, DBUtil.executeSql("delete from nmac_login_log").iErrorCode);
	}

	/**
	 * Ids are inserted as the text 1, 2, … with names m1, m2, …. Any nonzero error code fails the
	 * test at once.
	 */
	static void addMenus(int iCount) {
		for (int i = 1; i <= iCount; i++) {
			assertEquals(0, DBUtil.executeSql("insert into menu_info(menu_id,menu_name) values('" + i + "','m" + i + "')").iErrorCode);
		}
	}

	/**
	 * Two rows give "1|m1;2|m2;", and an empty table gives the empty string.
	 */
	public static String menus() {
		String[][] aaRow = DBUtil.executeSql("select menu_id,menu_name from menu_info order by menu_id").aaResult;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < aaRow.length; i++) {
			sb.append(aaRow[i][0] + "|" + aaRow[i][1] + ";");
		}
		return sb.toString();
	}

	static MenuTable menu(String sId, String sName) {
		MenuTable menu = new MenuTable();
		menu.setMenu_id(sId);
		menu.setMenu_name(sName);
		return menu;
	}

	@Test
	public void selectGivesRowsColumnsAndMetaData() {
		addMenus(2);
		Result rs = DBUtil.executeSql("select menu_id,menu_name from menu_info order by menu_id");
		assertEquals(0, rs.iErrorCode);
		assertEquals(2, rs.aaResult.length);
		assertArrayEquals(new String[] { "2", "m2" }, rs.aaResult[1]);
		// Labels in aResult are compared upper-cased, while metaData.aColumnName is expected in
		// lower case, so the two need not share case.
		assertEquals("MENU_NAME", rs.aResult[1].toUpperCase());
		assertEquals("menu_id", rs.metaData.aColumnName[0]);
		assertEquals(java.sql.Types.VARCHAR, rs.metaData.aColumnType[0]);
		assertEquals(2, rs.iTotalNum);
	}

	@Test
	public void pagingReturnsTheSliceAndCountsAllRows() {
		addMenus(5);
		// Here 2 and 3 act as the first and last row, counted from 1. Of five rows, ids 2 and 3
		// come back; iActualNum counts the slice and iTotalNum counts all five.
		Result rs = DBUtil.executeSql("select menu_id from menu_info order by menu_id", 2, 3);
		assertEquals(2, rs.aaResult.length);
		assertEquals("2", rs.aaResult[0][0]);
		assertEquals("3", rs.aaResult[1][0]);
		assertEquals(2, rs.iActualNum);
		assertEquals(5, rs.iTotalNum);
		// 不分页时取全部
		assertEquals(5, DBUtil.executeSql("select menu_id from menu_info", -1, -1).aaResult.length);
		// 起始行超过总数时没有数据
		assertEquals(0, DBUtil.executeSql("select menu_id from menu_info", 7, 9).aaResult.length);
	}

	@Test
	public void rowsMapOntoTheClassFields() {
		addMenus(1);
		// Passing a class maps each row onto a new instance by column name into aObject. Without a
		// class, aObject stays null.
		Result rs = DBUtil.executeSql("select * from menu_info", MenuTable.class);
		assertEquals(1, rs.aObject.length);
		MenuTable menu = (MenuTable) rs.aObject[0];
		assertEquals("1", menu.getMenu_id());
		assertEquals("m1", menu.getMenu_name());
		assertNull(DBUtil.executeSql("select * from menu_info").aObject);
	}

	@Test
	public void sqlTextChangesTheTable() {
		addMenus(2);
		Result rs = DBUtil.executeSql("update menu_info set menu_name='x'");
		assertEquals(0, rs.iErrorCode);
		assertEquals(2, rs.iActualNum);
		// Leading blanks still let the text run as a change counted in iActualNum.
		assertEquals(1, DBUtil.executeSql("  delete from menu_info where menu_id='1'").iActualNum);
		assertEquals("2|x;", menus());
	}

	@Test
	public void parameterisedUpdateTakesEachType() {
		// The insert binds an Integer, a String and a java.sql.Date. The following update binds a
		// Double and a null, and the null reads back as the empty string.
		Result rs = DBUtil.executeUpdate("insert into nmac_login_log(login_id,user_name,login_time) values(?,?,?)",
				new Object[] { Integer.valueOf(5), "tom", Date.valueOf("2026-12-01") });
		// sError_detail serves as the assertion message, so a failure shows the database error.
		assertEquals(rs.sError_detail, 0, rs.iErrorCode);
		rs = DBUtil.executeUpdate("update nmac_login_log set login_id=?,user_name=? where login_id=?",
				new Object[] { Double.valueOf(6.5), null, Integer.valueOf(5) });
		assertEquals(rs.sError_detail, 1, rs.iActualNum);
		String[] aRow = DBUtil.executeSql("select login_id,user_name,login_time from nmac_login_log").aaResult[0];
		assertEquals(6.5, Double.parseDouble(aRow[0]), 0);
		assertEquals("", aRow[1]);
		assertTrue(aRow[2].startsWith("2026-12-01"));
	}

	@Test
	public void errorsCarryTheSql() {
		Result rs = DBUtil.executeSql("select * from no_such_table");
		assertTrue(rs.iErrorCode != 0);
		assertTrue(rs.sError_detail.contains("no_such_table"));
		rs = DBUtil.executeSql("insert into no_such_table values(1)");
		assertTrue(rs.iErrorCode != 0);
		assertTrue(rs.sError_detail.contains("no_such_table"));
		// Supplying two parameters for a single placeholder must also report an error.
		rs = DBUtil.executeUpdate("insert into menu_info(menu_id) values(?)", new Object[] { "1", "2" });
		assertTrue(rs.iErrorCode != 0);
		// A null statement and an unknown pool both give code -1, and the pool's detail names the
		// pool.
		assertEquals(-1, DBUtil.executeSql(null).iErrorCode);
		// 取不到连接时
		assertEquals(-1, DBUtil.executeSql("delete from menu_info", "no_pool").iErrorCode);
		rs = DBUtil.executeSql("select * from menu_info", "no_pool");
		assertEquals(-1, rs.iErrorCode);
		assertTrue(rs.sError_detail.contains("no_pool"));
	}

	@Test
	public void tranDBCommitKeepsAndRollbackDrops() throws SQLException {
		// menu builds a MenuTable whose insert, update and delete run on the transaction's
		// connection, so their effects show in menus only after commitTransaction.
		TranDB tran = new TranDB();
		tran.openTransaction();
		assertEquals(0, menu("a", "x").insert(tran.getConn()).iErrorCode);
		tran.commitTransaction();
		assertEquals("a|x;", menus());

		// 回滚要释放连接：次数多于连接池的连接数
		for (int i = 0; i < 4; i++) {
			// The insert, update and delete each succeed inside the transaction, yet after the
			// rollback only a|x remains.
			tran = new TranDB();
			tran.openTransaction();
			assertEquals(0, menu("b", "y").insert(tran.getConn()).iErrorCode);
			assertEquals(1, menu("b", "z").update(tran.getConn()).iActualNum);
			assertEquals(1, menu("a", null).delete(tran.getConn()).iActualNum);
			tran.rollbackTransaction();
			assertEquals("a|x;", menus());
		}

		tran = new TranDB();
		tran.openTransaction();
		menu("a", "z").update(tran.getConn());
		tran.commitTransaction();
		assertEquals("a|z;", menus());
		// Passing null to TranDB must still give a working transaction that commits the delete.
		tran = new TranDB(null);
		tran.openTransaction();
		menu("a", null).delete(tran.getConn());
		tran.commitTransaction();
		assertEquals("", menus());
	}

	@Test
	public void tranBatchCommitsEveryCountAndRollsBack() throws SQLException {
		// canCommit stays false through the first 100 updates and turns true after the hundredth.
		// After commitTransaction(false) the batch keeps taking rows and canCommit is false again.
		// commitTransaction(true) then leaves 101 rows.
		TranBatch batch = new TranBatch("insert into menu_info(menu_id,menu_name) values(?,?)");
		batch.openTransaction();
		for (int i = 1; i <= 100; i++) {
			assertFalse(batch.canCommit());
			assertEquals(0, batch.executeUpdate(new Object[] { "b" + i, "x" }).iErrorCode);
		}
		assertTrue(batch.canCommit());
		batch.commitTransaction(false);
		batch.executeUpdate(new Object[] { "b101", "x" });
		assertFalse(batch.canCommit());
		batch.commitTransaction(true);
		assertEquals(101, DBUtil.executeSql("select * from menu_info").aaResult.length);

		for (int i = 0; i < 4; i++) {
			batch = new TranBatch(null, "delete from menu_info where menu_id like ?");
			batch.openTransaction();
			// The single LIKE delete removes all 101 rows inside the transaction, and each
			// rollback brings them back.
			assertEquals(101, batch.executeUpdate(new Object[] { "b%" }).iActualNum);
			batch.rollbackTransaction();
		}
		assertEquals(101, DBUtil.executeSql("select * from menu_info").aaResult.length);
	}

	@Test
	public void tableToolGeneratesTheMgntClass() {
		// With a null package and class name, the class takes the table's name. A null or unknown
		// table yields an empty string.
		String sSrc = TableTool.genTableMgntSrc(null, "menu_info", "com.x", "Menu");
		assertTrue(sSrc.startsWith("package com.x;"));
		assertTrue(sSrc.contains("public class Menu extends ObjectMgnt{"));
		assertTrue(sSrc.contains("private String menu_id;"));
		assertTrue(sSrc.contains("private String menu_name;"));
		assertTrue(sSrc.contains("public void setMenu_name(String menu_name)"));
		assertTrue(sSrc.contains("public String getMenu_id()"));
		assertTrue(sSrc.contains("public Result insert(Connection conn)"));
		assertTrue(sSrc.contains("public Result update(Connection conn)"));
		assertTrue(sSrc.contains("public Result delete(Connection conn)"));
		assertTrue(TableTool.genTableMgntSrc(null, "menu_info", null, null).contains("public class menu_info extends"));
		assertEquals("", TableTool.genTableMgntSrc(null, null, null, null));
		assertEquals("", TableTool.genTableMgntSrc(null, "no_such_table", null, null));
	}

	@Test
	public void unknownPoolGivesSQLException() throws SQLException {
		try {
			// An unknown pool must raise an SQLException naming it. The numeric-only call must
			// return a connection, which is closed at once.
			ProxoolUtil.getConnection("no_pool", 10);
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("no_pool"));
		}
		ProxoolUtil.getConnection(100).close();
	}

	@Test
	public void dbExceptionCarriesQueryAndParameters() {
		SQLException cause = new SQLException("bad");
		DBException e = new DBException(cause, "select ?", new Object[] { "1", null });
		// getSql joins the cause message, "Query:" with the SQL and "Parameters:" with the values.
		// An array prints as a bracketed list showing null, a null array prints as [], and a
		// single object prints as it is; the two-argument form has no Parameters part.
		assertEquals("bad Query: select ? Parameters: [1, null]", e.getSql());
		assertSame(cause, e.getCause());
		assertEquals("bad Query: select ? Parameters: []", new DBException(cause, "select ?", (Object[]) null).getSql());
		assertEquals("bad Query: select ? Parameters: 7", new DBException(cause, "select ?", (Object) "7").getSql());
		assertEquals("bad Query: select 1", new DBException(cause, "select 1").getSql());
	}
}
