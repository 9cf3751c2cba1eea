/*
 * Checks that MyLogger's level queries follow whichever configuration MyLoggerMgt loaded last,
 * reusing one logger across reloads.
 */
package com.renverix.logger;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

public class LoggerTest {

	/**
	 * Builds log4j properties with the root level set to sLevel and one console appender; ERROR,
	 * for example, gives "ERROR, stdout".
	 */
	static Properties level(String sLevel) {
		Properties prop = new Properties();
		prop.setProperty("log4j.rootLogger", sLevel + ", stdout");
		prop.setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
		prop.setProperty("log4j.appender.stdout.layout", "org.apache.log4j.SimpleLayout");
		return prop;
	}

	@Test
	public void configuredLevelDecidesTheChecks() {
		MyLogger logger = MyLogger.getLogger(LoggerTest.class);
		assertEquals(0, MyLoggerMgt.loadLoggerCfg(level("ERROR")).iErrorCode);
		assertFalse(logger.isDebugLevel());
		assertTrue(logger.isErrorLevel());
		assertEquals(0, MyLoggerMgt.loadLoggerCfg(level("DEBUG")).iErrorCode);
		assertTrue(logger.isDebugLevel());
		MyLoggerMgt.loadLoggerCfg(level("OFF"));
		assertFalse(logger.isErrorLevel());
		// The no-argument load must give a level where debug is off and error is on.
		assertEquals(0, MyLoggerMgt.loadLoggerCfg().iErrorCode);
		assertFalse(logger.isDebugLevel());
		assertTrue(logger.isErrorLevel());
	}
}
