package com.renverix.logger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * @file MyLogger.java
 * @brief 日志对象，封装log4j的Logger
 */
public class MyLogger {

	/**
	 * log4j Logger
	 */
	private Logger logger;

	private MyLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * @method getLogger
	 * @brief 取得类对应的日志对象
	 * @param cls :Class
	 * @return MyLogger
	 */
	public static MyLogger getLogger(Class cls) {
		// log4j hands back the same Logger for the same class, so a new wrapper per call still
		// follows levels set later.
		return new MyLogger(Logger.getLogger(cls));
	}

	public boolean isDebugLevel() {
		return logger.isDebugEnabled();
	}

	/**
	 * Checked with isEnabledFor because log4j has no isErrorEnabled shortcut.
	 */
	public boolean isErrorLevel() {
		return logger.isEnabledFor(Level.ERROR);
	}

	public void debug(String sMsg) {
		logger.debug(sMsg);
	}

	public void error(String sMsg) {
		logger.error(sMsg);
	}
}
