/*
 * Covers DateUtil parsing, formatting, shifting and differences, and XmlParse reading, cursor
 * movement, value setting, writing and errors. Within each XML test the calls must stay in order,
 * because document, cursor and ErrMsg state carry from one call to the next.
 */
package com.renverix.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Date;

import org.junit.Test;

public class UtilTest {

	@Test
	public void dateParseAndFormat() {
		// getDate accepts dash, dot and slash separators as well as single-digit fields. A time
		// given alone lands on a fixed base date, and format prints a slashed date with a
		// zero-padded time.
		Date dt = DateUtil.getDate("2026-12-10 08:05:03");
		assertEquals("2026/12/10 08:05:03", DateUtil.format(dt));
		assertEquals("2026/12/10 00:00:00", DateUtil.format(DateUtil.getDate("2026.12.10")));
		assertEquals("1900/01/01 08:05:03", DateUtil.format(DateUtil.getDate("8:5:3")));
		// These give 14, 8 and 6 digits, and getDateTimeValue turns 14, 8 and 6 digits back into
		// date-time, date and time text.
		assertEquals("20261210080503", DateUtil.getDateTimeString("2026-12-10 8:5:3"));
		assertEquals("20261210", DateUtil.getDateString("2026-12-10 8:5:3"));
		assertEquals("080503", DateUtil.getTimeString("2026-12-10 8:5:3"));
		assertEquals("2026/12/10 08:05:03", DateUtil.getDateTimeValue("20261210080503"));
		assertEquals("2026/12/10", DateUtil.getDateTimeValue("20261210"));
		assertEquals("08:05:03", DateUtil.getDateTimeValue("080503"));
		assertEquals("2026-12-10", DateUtil.format("yyyyMMdd", "20261210", "yyyy-MM-dd"));
		assertEquals(dt.getTime(), DateUtil.convertToLong("20261210080503").getTime());
		assertEquals(dt.getTime(), DateUtil.convertToLong(DateUtil.YYYY_MM_DD_HH_MI_SS, "2026/12/10 08:05:03").getTime());
		assertEquals(dt.getTime(), DateUtil.convertToLong(dt).getTime());
		assertEquals(dt.getTime(), DateUtil.convertToShort(dt).getTime());
		// getFullLength left-pads with zeros, so 5 at width 2 gives 05, but it does not cut a
		// longer number: 123 stays 123.
		assertEquals("05", DateUtil.getFullLength(5, 2));
		assertEquals("123", DateUtil.getFullLength(123, 2));

		// 错误输入
		assertNull(DateUtil.getDate(null));
		assertNull(DateUtil.getDate("a/b/c"));
		assertNull(DateUtil.getStandDate("yyyyMMdd", "x"));
		assertNull(DateUtil.format("yyyyMMdd", "x", "yyyy"));
		assertNull(DateUtil.convertToLong("x"));
		assertNull(DateUtil.getDateMsg("x", 0));
		assertEquals("x", DateUtil.getDateString("x"));
	}

	@Test
	public void dateShiftDiffAndSpan() {
		// getDateMsg shifts by hours: 23:00 plus 2 gives 01:00 on the next day, and -24 moves back
		// one day.
		assertArrayEquals(new String[] { "2026", "12", "11", "01", "00", "00", "2027" },
				DateUtil.getDateMsg("2026-12-10 23:00:00", 2));
		Date dt = DateUtil.getDate("2026/12/10 23:00:00");
		assertEquals("2026", DateUtil.getDateMsg(dt, -24)[0]);
		assertEquals("09", DateUtil.getDateMsg(dt, -24)[2]);
		assertEquals("20261211010000", DateUtil.addDateHour(dt, 2));
		assertEquals("2026/12/11 01:00:00", DateUtil.add_Date(dt, 2));
		assertEquals(dt, DateUtil.addDate(dt, 0));
		// getTime's first argument picks the field to shift. 3 adds days, rolling over into a new
		// year; 2 adds months, so -10 months moves December to February; 5 adds minutes, so 09:01
		// plus 59 gives hour 10.
		assertArrayEquals(new String[] { "2027", "01", "01", "10", "00", "00" },
				DateUtil.getTime(3, 1, "2026", "12", "31", "10", "00", "00"));
		assertArrayEquals(new String[] { "2026", "02", "28", "10", "00", "00" },
				DateUtil.getTime(2, -10, "2026", "12", "28", "10", "00", "00"));
		assertEquals("10", DateUtil.getTime(5, 59, "2026", "12", "31", "09", "01", "00")[3]);
		assertEquals(6, DateUtil.getTime(1, 1).length);

		// diffDate subtracts the second time from the first, in hours, minutes, seconds or
		// milliseconds for units 1 to 4. Two hours apart gives 2, -120, 7200 and 7200000, and bad
		// input gives 0.
		assertEquals(2, DateUtil.diffDate("20261210100000", "20261210080000", 1));
		assertEquals(-120, DateUtil.diffDate("20261210080000", "20261210100000", 2));
		assertEquals(7200, DateUtil.diffDate("20261210100000", "20261210080000", 3));
		assertEquals(7200000, DateUtil.diffDate("20261210100000", "20261210080000", 4));
		assertEquals(0, DateUtil.diffDate("x", "20261210080000", 1));

		// spanDate unit 1 counts months (2 here). Unit 2 counts days, 21+31+15=67, whichever
		// argument comes first.
		assertEquals(2, DateUtil.spanDate("20261210000000", "20270215000000", 1));
		assertEquals(67, DateUtil.spanDate("20261210000000", "20270215000000", 2));
		assertEquals(67, DateUtil.spanDate("20270215000000", "20261210000000", 2));
		assertEquals(0, DateUtil.spanDate("x", "20270215000000", 2));
	}

	@Test
	public void xmlReadMoveSetAndWrite() throws Exception {
		XmlParse xml = new XmlParse();
		// sGetValueByName finds a name at any depth, a child under a named parent, or the nth
		// match counted from 0.
		assertTrue(xml.bGetXML("<a><b>1</b><c><d>2</d></c><l><i>x</i><i>y</i></l></a>"));
		assertEquals("1", xml.sGetValueByName("b"));
		assertEquals("2", xml.sGetValueByName("c", "d"));
		assertEquals("y", xml.sGetValueByName("i", 1));
		assertEquals(2, xml.GetNameNum("i"));
		assertEquals(0, xml.GetNameNum("z"));

		// 按路径移动游标
		xml.setCursor("l|i", 1);
		// After resetCursor the same path reaches the same node, and setCursorInNow searches below
		// the current cursor, so d is found under c.
		assertEquals("y", xml.getCursor().getTextContent());
		xml.resetCursor();
		xml.setCursor("l|i", 1);
		assertEquals("y", xml.getCursor().getTextContent());
		xml.setCursor("c", 0);
		xml.setCursorInNow("d", 0);
		assertEquals("d", xml.getCursor().getTagName());
		// An unmatched path leaves the cursor where it was.
		xml.setCursor("l|q", 0);
		assertEquals("d", xml.getCursor().getTagName());
		xml.resetCursor();
		xml.setCursorInNow("l|i", 0);
		assertEquals("x", xml.getCursor().getTextContent());
		xml.resetCursor();

		// setValueByName returns false when the element or the child is missing.
		assertTrue(xml.setValueByName("b", 0, "9"));
		assertTrue(xml.setValueByName("c", "d", "7"));
		assertFalse(xml.setValueByName("z", 0, "1"));
		assertFalse(xml.setValueByName("c", "z", "1"));
		assertEquals("9", xml.sGetValueByName("b"));
		assertEquals("7", xml.sGetValueByName("c", "d"));
		assertTrue(xml.GetXmlStr().contains("<b>9</b>"));

		// The temporary file is removed at exit, and reading it back by path and by File gives the
		// written values.
		File file = File.createTempFile("xml", ".xml");
		file.deleteOnExit();
		assertTrue(xml.bWriteFile(file.getPath()));
		XmlParse read = new XmlParse();
		assertTrue(read.bGetXMLFile(file.getPath()));
		assertEquals("9", read.sGetValueByName("b"));
		assertEquals("7", read.sGetValueByName("c", "d"));
		assertTrue(read.bGetXMLFile(file));
		assertEquals("y", read.sGetValueByName("i", 1));
		assertTrue(read.bGetXML(new ByteArrayInputStream("<r><s>v</s></r>".getBytes())));
		assertEquals("v", read.sGetValueByName("s"));
	}

	@Test
	public void xmlWrittenOutReadsBackTheSame() {
		XmlParse xml = new XmlParse();
		// Entities in text and in attributes, plus the GB2312 declaration, survive GetXmlStr and a
		// second parse; ErrMsg explains a failed reparse.
		assertTrue(xml.bGetXML("<?xml version=\"1.0\" encoding=\"GB2312\"?><a k=\"1 &amp; &quot;2&quot;\"><b>中文 &lt;&amp;&gt;</b></a>"));
		assertEquals("中文 <&>", xml.sGetValueByName("b"));
		XmlParse read = new XmlParse();
		assertTrue(read.ErrMsg, read.bGetXML(xml.GetXmlStr()));
		assertEquals("中文 <&>", read.sGetValueByName("b"));
		assertEquals("1 & \"2\"", read.Root.getAttribute("k"));
	}

	@Test
	public void xmlErrors() {
		XmlParse xml = new XmlParse();
		// Malformed text and a missing file both return false and fill ErrMsg, the file case
		// starting with "Open File Err".
		assertFalse(xml.bGetXML("<a><b></a>"));
		assertTrue(xml.ErrMsg.length() > 0);
		assertFalse(xml.bGetXMLFile("no_such_file.xml"));
		assertTrue(xml.ErrMsg.startsWith("Open File Err"));
		assertTrue(xml.bGetXML("<a><b/></a>"));
		// ErrMsg is cleared so that the check below reflects only these lookups: an empty or
		// missing element gives "", and at least one lookup sets ErrMsg.
		xml.ErrMsg = "";
		assertEquals("", xml.sGetValueByName("b"));
		assertEquals("", xml.sGetValueByName("z"));
		assertEquals("", xml.sGetValueByName("a", "z"));
		assertTrue(xml.ErrMsg.length() > 0);
		assertFalse(xml.bWriteFile(null));
	}
}
