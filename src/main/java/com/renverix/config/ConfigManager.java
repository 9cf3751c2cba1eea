/*
 * Holds the shared registry of Config instances that Config's named constructor fills, keyed by
 * the concrete class's full name. loadConfig returns false when nothing is registered under the
 * name; otherwise it returns the instance's own load result.
 */
package com.renverix.config;

import java.util.Enumeration;
import java.util.Hashtable;

public class ConfigManager
{

    public static Hashtable configHash = new Hashtable();

    public static final String sParse = "@#@";

    public static Config[] getAllConfig()
    {
        // An empty registry yields null, not an empty array.
        int iLength = configHash.size();
        Config[] aConfig = null;
        if (iLength > 0)
        {
            aConfig = new Config[iLength];
            Enumeration en = configHash.elements();
            for (int i = 0; i < iLength; i++)
            {
                aConfig[i] = (Config) en.nextElement();
            }
            return aConfig;
        }
        return aConfig;
    }

    public static Config getConfig(String configName)
    {
        Object oTemp = configHash.get(configName);
        if (oTemp != null)
            return (Config) oTemp;
        else
            return null;
    }

    public static boolean loadConfig(String configName)
    {
        Config config = getConfig(configName);
        if (config == null)
            return false;
        return config.loadConfig();
    }

}
