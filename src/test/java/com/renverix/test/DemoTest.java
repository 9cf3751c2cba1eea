/*
 * Runs the demo code against the database. It checks what Test.main prints, what each DBDemo step
 * leaves in menu_info as read through DBTest.menus, and that a failing batch rolls back and
 * throws.
 */
package com.renverix.test;

import static org.junit.Assert.*;
import static com.renverix.db.DBTest.menus;

import com.renverix.config.ConfigCommon;
import com.renverix.config.ConfigManager;
import com.renverix.db.DBUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DemoTest {

	@org.junit.Test
	public void mainPrintsTheLoginLog() {
		DBUtil.executeSql("delete from nmac_login_log");
		DBUtil.executeSql("insert into nmac_login_log(login_id,user_name,login_time) values(1,'tom',null)");
		DBUtil.executeSql("insert into nmac_login_log(login_id,user_name,login_time) values(2,'ann',null)");
		// System.out is swapped for a buffer and restored in finally, so a throwing main cannot
		// leave output captured for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Carriage returns are removed so the check holds with either line ending.
		assertEquals("1tom\n2ann\n", buf.toString().replace("\r", ""));
	}

	@org.junit.Test
	public void demoLeavesMenuInfoAsItsSqlSays() throws Exception {
		DBDemo demo = new DBDemo();
		DBUtil.executeSql("delete from menu_info");
		demo.insertDemo();
		assertEquals("11|菜单1;", menus());
		// Row 22 is added by hand because updateDemo renames it and deleteDemo later removes it.
		DBUtil.executeSql("insert into menu_info(menu_id,menu_name) values('22','b')");
		demo.updateDemo();
		assertEquals("11|菜单1;22|修改菜单;", menus());
		demo.queryDemo();
		demo.deleteDemo();
		assertEquals("11|菜单1;", menus());
		demo.batchExec();
		assertEquals("11|菜单1;7|新增菜单;", menus());

		DBUtil.executeSql("delete from sys_dict");
		DBUtil.executeSql("insert into sys_dict values('1','g','1','n','v',1,null)");
		ConfigManager.loadConfig("com.renverix.config.ConfigCommon");
		demo.readDictionary();
		assertEquals("v", ConfigCommon.getDictValue("1", "1"));
	}

	@org.junit.Test
	public void failedBatchRollsBackAndThrows() {
		DBUtil.executeSql("delete from menu_info");
		DBUtil.executeSql("insert into menu_info(menu_id,menu_name) values('6','a')");
		// The constraint rejects one menu name so that batchExec fails. Row 6 still reading a
		// afterwards shows that every failed run rolled back its writes, and the constraint is
		// dropped for other tests.
		DBUtil.executeSql("alter table menu_info add constraint ck_menu check (menu_name<>'修改的菜单')");
		// 次数多于连接池的连接数
		for (int i = 0; i < 4; i++) {
			try {
				new DBDemo().batchExec();
				fail();
			} catch (Exception e) {
			}
		}
		DBUtil.executeSql("alter table menu_info drop constraint ck_menu");
		assertEquals("6|a;", menus());
	}
}
