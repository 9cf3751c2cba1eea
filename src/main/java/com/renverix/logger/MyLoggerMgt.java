/*
 * Configures log4j either from a classpath properties resource or from a supplied Properties
 * object, and reports failure through a Result instead of throwing. Both methods print the error
 * to standard output, set error code -1, and copy the exception text into both the description and
 * the detail; on success the Result is returned as constructed.
 */
package com.renverix.logger;

import com.renverix.util.Result;

import java.net.URL;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * @file MyLoggerMgt.java
 * @brief 日志管理
 */
public class MyLoggerMgt {

	/**
	 * log4j properties 配置文件
	 */
	private static String PROPERTIES_CFG_FILE = "cfg/log4j.properties";
	
	/**
	 * @method loadLoggerCfg
	 * @brief 加载Logger配置文件
	 * @return Result
	 */
	public static Result loadLoggerCfg() {
		Result rs = new Result();
		try {
			// The path is resolved by the class loader, so it is relative to the classpath root
			// and not to the working directory.
			URL url = MyLoggerMgt.class.getClassLoader().getResource(PROPERTIES_CFG_FILE);
			// A missing resource is turned into an exception so that it takes the same error path
			// as a failure inside configure.
			if( url == null ) {
				throw new Exception("找不到日志配置文件：" + PROPERTIES_CFG_FILE);
			}
			PropertyConfigurator.configure(url);
		} catch( Exception e ) {
			System.out.println("加载日志配置文件失败：" + e.toString());
			rs.iErrorCode = -1;
			rs.sError_desc = e.toString();
			rs.sError_detail = rs.sError_desc;
		}
		return rs;
	}
	
	/**
	 * @method loadLoggerCfg
	 * @brief 加载Logger配置文件
	 * @param prop :Properties
	 * @return Result
	 */
	public static Result loadLoggerCfg( Properties prop ) {
		Result rs = new Result();
		try {
			PropertyConfigurator.configure(prop);
		} catch( Exception e ) {
			System.out.println("加载日志配置文件失败：" + e.toString());
			rs.iErrorCode = -1;
			rs.sError_desc = e.toString();
			rs.sError_detail = rs.sError_desc;
		}
		return rs;
	}
	
}
