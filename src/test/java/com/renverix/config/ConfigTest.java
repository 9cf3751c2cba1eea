/*
 * Exercises the dictionary configuration from end to end. It registers ConfigCommon through first
 * use, fills sys_dict through DBUtil, reloads through ConfigManager and checks lookups by group
 * and key. The steps must run in this order because each reload replaces the data that later
 * asserts read.
 */
package com.renverix.config;

import static org.junit.Assert.*;

import com.renverix.db.DBUtil;

import java.util.Arrays;

import org.junit.Test;

public class ConfigTest {

	/**
	 * Inserts one seven-column sys_dict row whose names and values are built from the keys, so
	 * group g1 key d1 gets name named1 and value vd1.
	 */
	static void addDict(String sGroup, String sDict, int iIndex) {
		assertEquals(0, DBUtil.executeUpdate("insert into sys_dict values(?,?,?,?,?,?,?)", new Object[] { sGroup,
				"组" + sGroup, sDict, "name" + sDict, "v" + sDict, Integer.valueOf(iIndex), null }).iErrorCode);
	}

	@Test
	public void dictionaryIsReadAndReloaded() {
		// 首次使用时装载并登记
		ConfigCommon.getDictObj();
		Config config = ConfigManager.getConfig("com.renverix.config.ConfigCommon");
		assertTrue(config instanceof ConfigCommon);
		assertEquals("数据字典配置", config.getTitle()[1]);
		assertTrue(Arrays.asList(ConfigManager.getAllConfig()).contains(config));

		DBUtil.executeSql("delete from sys_dict");
		addDict("g1", "d2", 2);
		addDict("g2", "d9", 1);
		addDict("g1", "d1", 1);
		// Rows inserted into the table stay invisible until loadConfig runs, because lookups read
		// the loaded copy and not the table.
		assertNull(ConfigCommon.getDictValue("g1", "d1"));
		assertTrue(ConfigManager.loadConfig("com.renverix.config.ConfigCommon"));

		assertEquals("vd1", ConfigCommon.getDictValue("g1", "d1"));
		assertEquals("named2", ConfigCommon.getDictName("g1", "d2"));
		assertEquals("2", ConfigCommon.getDictIndex("g1", "d2"));
		assertEquals("组g2", ConfigCommon.getDictObj("g2", "d9").getGroup_name());
		String[][] aaDict = ConfigCommon.getDictValue("g1");
		assertEquals(2, aaDict.length);
		// d1 comes first in group g1 even though d2 was inserted before it.
		assertArrayEquals(new String[] { "d1", "named1", "vd1" }, aaDict[0]);
		assertEquals("d2", aaDict[1][0]);
		assertEquals(1, ConfigCommon.getDictObj("g2").length);
		assertEquals(3, ConfigCommon.getDictObj().length);

		// 查询失败时保留原字典
		DBUtil.executeSql("alter table sys_dict rename to sys_dict_old");
		boolean bLoaded = ConfigManager.loadConfig("com.renverix.config.ConfigCommon");
		// Renaming the table back before the assertion keeps it in place even when that assertion
		// fails.
		DBUtil.executeSql("alter table sys_dict_old rename to sys_dict");
		assertFalse(bLoaded);
		assertEquals("vd1", ConfigCommon.getDictValue("g1", "d1"));
		assertEquals(2, ConfigCommon.getDictObj("g1").length);

		// 不存在或为空的键
		assertNull(ConfigCommon.getDictValue("g1", "d9"));
		assertNull(ConfigCommon.getDictName("g3", "d1"));
		assertNull(ConfigCommon.getDictIndex(" ", "d1"));
		assertNull(ConfigCommon.getDictObj("g1", null));
		assertNull(ConfigCommon.getDictValue("g3"));
		assertNull(ConfigCommon.getDictValue(""));
		assertFalse(ConfigManager.loadConfig("no.such.Config"));

		DBUtil.executeSql("delete from sys_dict");
		assertTrue(ConfigManager.loadConfig("com.renverix.config.ConfigCommon"));
		// Loading from an empty table succeeds, but getDictObj() then gives null rather than an
		// empty array.
		assertNull(ConfigCommon.getDictObj());
	}
}
