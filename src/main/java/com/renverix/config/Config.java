/*
 * Base class for named configuration objects. The named constructor registers one instance per
 * concrete class in ConfigManager's shared table, keyed by the full class name, and then calls
 * loadConfig.
 */
package com.renverix.config;

public abstract class Config
{
    public String sTitle = "配置";

    public String[] getTitle()
    {
        String[] aTitle = new String[2];
        aTitle[0] = getClass().getName();
        aTitle[1] = sTitle;
        return aTitle;
    }

    public Config()
    {

    }

    public Config(String configName)
    {
        if (ConfigManager.configHash.get(getClass().getName()) != null)
            return;
        this.sTitle = configName;
        ConfigManager.configHash.put(getClass().getName(), this);
        loadConfig();
    }

    public abstract boolean loadConfig();
}
