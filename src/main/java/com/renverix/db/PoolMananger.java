/*
 * Loads the Proxool pool definitions once, from the classpath resource cfg/db_conf.xml, by handing
 * the file's stream to JAXPConfigurator. The pools become usable only after initPool has
 * succeeded.
 */
package com.renverix.db;

import com.renverix.logger.MyLogger;

import java.net.URL;

import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;
import org.xml.sax.InputSource;

/**
 * <p>Title: util_common</p>
 * <p>Description: proxool类包中的poolMgr</p>
 */
public class PoolMananger {

    //////////////////////////////
    //日志
    //////////////////////////////
    static MyLogger logger = MyLogger.getLogger(PoolMananger.class);

    //////////////////////////////
    //初始化参数
    //////////////////////////////
    private final static String DB_POOL_CONFIG_NAME = "cfg/db_conf.xml";
    /**
     * Set to true only after configure has returned, so a failed load leaves it false and the next
     * initPool call tries the whole load again.
     */
    private static boolean is_init = false;

    //////////////////////////////
    //初始化连接池
    //////////////////////////////
    public static void initPool() {
        if (is_init)
            return;
        try {
            logger.debug("开始初始化数据库连接池");

            //取得连接池配置文件入参
            URL url = PoolMananger.class.getClassLoader().getResource(DB_POOL_CONFIG_NAME);
            // getResource returns null when the file is not on the classpath; the exception is
            // caught below.
            if (url == null)
                throw new Exception("找不到：db_conf.xml连接池配置文件");
            JAXPConfigurator.configure(new InputSource(url.openStream()), false);

            logger.debug("结束初始化数据库连接池");
            is_init = true;
        } catch (Exception e) {
            // Errors are only logged and not rethrown, so the caller gets no exception and is_init
            // stays false.
            logger.error("初始化池失败："+e.toString());
        }
    }
}
